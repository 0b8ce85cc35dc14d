/*
 * Scales a source frame into a destination bitmap through a native scaler created in the
 * constructor. scaleFrame passes both native handles on and returns the native success flag. close
 * deletes the scaler once.
 */
package com.solsabex.app2.core;

import java.io.Closeable;

/**
 * Scales a {@link Frame} into an {@link IhsBitmap}.
 */
public final class Scaler implements Closeable {

    public long handle;

    public Scaler(){
        handle = create();
    }

    public final native long create();
    public final native void  delete(long handle);
    public final native boolean scale(long handle, long srcFrameRef, long dstFrameRef);

    public final boolean scaleFrame(Frame srcFrame, IhsBitmap dstFrame){
        return scale(handle, srcFrame.handle, dstFrame.handle);
    }

    @Override
    public void close() {
        if (handle == 0) return;
        delete(handle);
        handle = 0;
    }
}
