/*
 * Creates and drives a native render context for a project and its output settings. Creation, pass
 * application, rendering and deletion all lock on Render.class, so these native calls are
 * serialized across every Render instance. getHandle throws once the object is closed, so native
 * calls never get a zero handle. A bitmask bit overrides the engine choice at construction.
 */
package com.solsabex.app2.core;

import android.content.Context;

import java.io.Closeable;

/***
 *
 * Native render context for a {@link Project}.
 */
public final class  Render implements Closeable {
    public long handle;

    public Render(Context context, Project project, Settings settings,
           int flags, int engine, int bitmask /* default*/) {
        // engine not given: use -1
        if( (bitmask & 0x10) != 0) engine = -1;
        long parentHandle = 0;
        long handle = 0;
        // The project must already hold a native handle. Otherwise creation fails with
        // IllegalStateException before any native call.
        synchronized (Render.class) {
            if (project.handle == 0) {
                throw new IllegalStateException("Project object was not initialized".toString());
            }
            // parentHandle is always 0 on this path.
            handle = create(context, parentHandle, project.handle, settings.getHandle(), flags, engine);
        }
        this.handle = handle;
    }


    /** The export form: engine 0 and no extra bits. */
    public Render(Context context, Project project, Settings settings, int flags) {
        this(context, project, settings, flags, 0, 0);
    }

    public final native long create(Context context, long parentHandle, long projectHandle, long settingsHandle, int flags, int engine);
    public final native void  delete(long handle);

    public final native long render(long handle, long hPass, Context context);
    public final native void before(long handle, long hPass);
    public final native void after(long handle, long hPass);
    public final native long search(long handle, long hPass);
    public final native long effect(long handle, long hPass, long newEffecthRef, Context context);



    public final long getHandle(){
        long hThis = this.handle;
        // Throws after close, so callers get an exception instead of passing 0 to native code.
        if(hThis == 0)  throw new IllegalStateException("Render was not initialized".toString());
        return hThis;
    }
    @Override
    public void close() {
        synchronized (Render.class) {
            long hThis = handle;
            // The zero check, together with the lock, keeps a repeated or concurrent close from
            // deleting twice.
            if (hThis != 0) {
                delete(handle);
                handle = 0;
            }
       }
    }

    public final void applyPassBefore(RenderPass pass){
        synchronized (Render.class) {
            before(getHandle(), pass.getHandle());
        }
    }

    public final void applyPassAfter(RenderPass pass){
        synchronized (Render.class) {
            after(getHandle(), pass.getHandle());
        }
    }

    public final long renderWithPass(RenderPass pass, Context context){
        long r;
        synchronized (Render.class) {
            r = render(getHandle(), pass.getHandle(), context);
        }
        return r;
    }

    public final boolean isInitialized(){
        return handle != 0;
    }

}
