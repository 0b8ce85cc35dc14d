/*
 * Holds a native bitmap created in the constructor at the given size, with or without alpha.
 * toBitmap returns an Android Bitmap built from the native handle. close deletes the native object
 * once and zeroes the handle, so further calls do nothing.
 */
package com.solsabex.app2.core;

import android.graphics.Bitmap;
import android.util.Size;

import java.io.Closeable;

/**
 * Native bitmap of the given size, optionally with alpha.
 */
public final class IhsBitmap implements Closeable {

    public long handle;
    final public Size size;
    public final boolean alphaEnabled;

    /**
     * The native object is created right away. The size and alpha flag are kept for callers to
     * read.
     */
    public IhsBitmap(final Size mSize, boolean alphaEnabled) {
        this.size = mSize;
        this.alphaEnabled = alphaEnabled;
        handle = create(mSize.getWidth(), mSize.getHeight(), alphaEnabled);
    }

    public final native long create(int width, int height, boolean alphaEnabled);
    public final native void  delete(long handle);
    public final native Bitmap  native_(long handle);
    public final Bitmap toBitmap(){
        return native_(handle);
    }

    @Override
    public void close() {
        if(handle==0) return;
        delete(handle);
        handle = 0;
    }


}
