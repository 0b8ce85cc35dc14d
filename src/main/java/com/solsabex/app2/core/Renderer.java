package com.solsabex.app2.core;

import android.content.Context;

import java.io.Closeable;

/**
 * Renders a {@link Render} into the given output.
 */
public final class Renderer implements Closeable {

    public long handle;
    public Renderer(Render render, String output, long start, long end, int bitmask){
        // This throws if render is closed, before any native object is created.
        handle = create(render.getHandle(), output, start, end, bitmask);
    }
    public final native long create(long hRender, String dstPath, long start, long end, int bitmask);
    public final native void  delete(long handle);
    public final native void  cancel(long handle);

    public final native long render(long handle, Context context);

    /** Stops the render; the next render call ends early. */
    public final void cancel() {
        cancel(getHandle());
    }

    /** Renders the next step and returns the position reached, or a negative error. */
    public final long render(Context context) {
        return render(getHandle(), context);
    }


    public final long getHandle(){
        long hThis = this.handle;
        if(hThis == 0)  throw new IllegalStateException("Renderer was not initialized".toString());
        return hThis;
    }
    /**
     * close is not synchronized. Repeated calls do nothing.
     */
    @Override
    public void close() {
        long hThis = handle;
        if (hThis != 0) {
            delete(handle);
            handle = 0;
        }
    }

}
