package com.solsabex.app2.core;

import java.io.Closeable;

/**
 * Operates with {@link Render}.
 * Need to call {@link #close()} after using it.
 */
public final class RenderPass implements Closeable {

    public long handle;

    public RenderPass(int flags){
        handle = create(flags);
        passFlags = flags;
    }

    public final native long create(int flags);
    public final native void layer(long handle, int layer);

    public final void setLayer(int layer){
        layer(getHandle(), layer);
    }

    public final native void setPos(long handle, long external, double position);
    public final native void  flags(long handle, int flags);

    public final native void  delete(long handle);
    public final native void  cancel(long handle, boolean force);

    public final long getHandle(){
        long hThis = this.handle;
        if(hThis == 0)  throw new IllegalStateException("Pass object was not initialized".toString());
        return hThis;
    }

    @Override
    public synchronized void close() {
        long hThis = handle;
        if(hThis != 0) {
            delete(hThis);
            handle = 0;
        }
    }

    /**
     * This does nothing once the pass is closed. join is passed as the native force flag.
     */
    public final void cancelPass(boolean join) {
        long hThis = this.handle;
        if(hThis != 0) cancel(hThis, join );
    }

    /**
     * Flag bit 2 ignores position and uses 0. This throws if the pass is closed.
     */
    public static void setPosition(RenderPass pass, long externalProjDirId, double position, int flags ){
        // position not given: use 0
        if( (flags & 2) !=0 ) position = 0.;
        pass.setPos(pass.getHandle(), externalProjDirId, position);
    }


    /** Flags the pass was created with (or last set through {@link #setFlags(int)}). */
    private int passFlags;
    /** Set by {@link #setCancelled(boolean)}; a reader checks it before each read. */
    private volatile boolean cancelled;

    public final long getFlags() {
        return passFlags;
    }

    public final void setFlags(int flags) {
        passFlags = flags;
        long hThis = this.handle;
        if (hThis != 0) flags(hThis, flags);
    }

    /**
     * Marks the pass cancelled (and tells the native pass) or clears the mark before a new read.
     */
    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
        if (cancelled) cancelPass(false);
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
