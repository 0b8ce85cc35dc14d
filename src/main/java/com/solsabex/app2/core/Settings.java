/*
 * Holds native output encoding settings created in the constructor. Each public setter goes
 * through getHandle, which throws IllegalStateException after close, and forwards the value to the
 * matching native setter. Render reads the handle when it is constructed.
 */
package com.solsabex.app2.core;

import java.io.Closeable;

/**
 * Output video settings
 */
public final class Settings implements Closeable {
    public long handle;

    public Settings(){
        handle = create();
    }

    public final long getHandle(){
        long hThis = this.handle;
        if(hThis == 0)  throw new IllegalStateException("Settings was not initialized".toString());
        return hThis;
    }


    public final native long create();
    public final native void delete(long instance);

    public final native void setVideoBitrate(long handle, long videoBitRate);
    public final native void setAudioBitrate(long handle, long audioBitRate);

    public final native void setAudioChannels(long handle, int audioChannelsMax);
    public final native void setSampleRate(long handle, int sampleRate);
    public final native void setSampleBits(long handle, int bits);

    public final native void setWidth(long handle, int width);
    public final native void setHeight(long handle, int height);
    public final native void setFps(long handle, int fps);

    public final void applyWidth(int width){
        setWidth(getHandle(), width);
    }
    public final void applyHeight(int height){
        setHeight(getHandle(), height);
    }
    public final void setFps(int fps){
        setFps(getHandle(), fps);
    }
    public final void setVideoBitrate(long videoBitRate){
        setVideoBitrate(getHandle(), videoBitRate);
    }
    public final void setAudioChannels(int audioChannelsMax){
        setAudioChannels(getHandle(), audioChannelsMax);
    }
    public final void setSampleBits(int bits){
        setSampleBits(getHandle(), bits);
    }
    public final void setSampleRate(int sampleRate){
        setSampleRate(getHandle(), sampleRate);
    }
    public final void setAudioBitrate(long audioBitRate){
        setAudioBitrate(getHandle(), audioBitRate);
    }

    @Override
    public synchronized void close()  {
        long hThis = handle;
        if (hThis != 0) {
            delete(hThis);
            handle = 0;
        }
    }
}
