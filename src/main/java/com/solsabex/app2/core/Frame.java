package com.solsabex.app2.core;

import java.io.Closeable;

/**
 * Wraps a native frame handle. A zero handle creates a new native frame.
 */
public final class Frame implements Closeable {
    /**
     * The handle is 0 after close. A non-zero handle passed to the constructor is adopted, so
     * close deletes it.
     */
    public long handle;

    public Frame(long handle){
        this.handle = handle;
        // A zero handle makes this object create, and therefore own, a fresh native frame.
        if(handle == 0) this.handle = create();
    }

    public final native long create();
    public final native void  delete(long handle);
    public final native long  creator(long handle);
    public final native void  samplify(long handle, float[] flags, int type,
                                  long sample_ref, long motion_ref);
    public final native double position(long handle);
    public final native double duration(long handle);
    public final native int width(long handle);
    public final native int   height(long handle);
    public final native int   flags(long handle);
    public final native boolean  hasAlpha(long handle);
    public final native double getAlpha(long handle);
    public final native double getAngle(long handle);
    public final native double getDistH(long handle);
    public final native double getDistV(long handle);
    public final native double getMoveH(long handle);
    public final native double getMoveV(long handle);
    public final native double getZoomH(long handle);
    public final native double getZoomV(long handle);
    public final native double getSkewH(long handle);
    public final native double getSkewV(long handle);


    /**
     * close is idempotent. The native getters take the handle directly and are not guarded against
     * 0.
     */
    @Override
    public void close() {
        if(handle==0) return;
        delete(handle);
        handle = 0;
    }

    /** Fills data with up to count waveform values of this frame for the given sample range. */
    public final void samplify(float[] data, int count, long sampleRef, long motionRef) {
        samplify(handle, data, count, sampleRef, motionRef);
    }

    /** Position of the frame in ms. */
    public final double getPosition() {
        return position(handle);
    }

    /** Duration of the frame in ms. */
    public final double getDuration() {
        return duration(handle);
    }
}
