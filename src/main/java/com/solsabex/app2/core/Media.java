/*
 * Opens media content through a native context and answers questions about its streams.
 * Companion.openMedia is the only way to get an instance: it passes a /proc/self/fd path for the
 * content's file descriptor, plus the offset, length and extension, to native code. findStream
 * looks for the first audio or video stream. The other query methods forward to native code with
 * this object's handle. close deletes the native context once, and any later query gets a zero
 * handle.
 */
package com.solsabex.app2.core;

import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.util.Objects;

import app.media.ContentFileHandle;

/**
 * FFMPEG media context. Gives information about the streams of the media.
 * Need to call {@link #close()} after using it.
 */
public final class Media implements Closeable {
    public long handle;
    /**
     * Selected stream index, set to -1 by the constructor. MediaReader passes it on to native
     * code.
     */
    public int currentStream;

    /**
     * Private, so instances come only from openMedia after the native open succeeds.
     */
    private Media(long handle) {
        this.handle = handle;
        this.currentStream = -1;
    }

    public final native void  delete(long handle);
    public final native int  numStreams(long mediaHandle);
    public final native boolean initialize(long mediaHandle, int stream);
    public final native boolean  isVideo(long mediaHandle, int stream);
    public final native boolean  isAudio(long mediaHandle, int stream);

    public final native int codecId(long mediaHandle, int stream);
    public final native int width(long mediaHandle, int stream);
    public final native int height(long mediaHandle, int stream);
    public final native double frameRate(long mediaHandle, int stream);
    public final native long bitRate(long mediaHandle, int stream);
    public final native double duration(long mediaHandle, int stream);
    public final native int rotation(long mediaHandle, int stream);

    public final native int format(long mediaHandle, int stream);
    public final native int sampleBits(long mediaHandle, int stream);
    public final native int sampleRate(long mediaHandle, int stream);
    public final native int channels(long mediaHandle, int stream);


    /* @return -1 if not found */
    public final int findStream(boolean video){
        // Returns the lowest-numbered stream of the requested kind. For example, with stream 0
        // audio and stream 1 video, findStream(true) returns 1 and findStream(false) returns 0.
        int streamNum = getNumStreams();
        for (int i = 0; i < streamNum; i++) {
            if(video){
                if(this.isVideo(handle, i)){
                    return i;
                }
            }else {
                if(this.isAudio(handle, i)){
                    return i;
                }
            }
        }
        return -1;
    }

    // The stream queries on this media's own handle.
    public final boolean isVideo(int stream) { return isVideo(handle, stream); }
    public final boolean isAudio(int stream) { return isAudio(handle, stream); }
    public final int codecId(int stream) { return codecId(handle, stream); }
    public final int width(int stream) { return width(handle, stream); }
    public final int height(int stream) { return height(handle, stream); }
    public final double frameRate(int stream) { return frameRate(handle, stream); }
    public final long bitRate(int stream) { return bitRate(handle, stream); }
    public final double duration(int stream) { return duration(handle, stream); }
    public final int rotation(int stream) { return rotation(handle, stream); }
    public final int format(int stream) { return format(handle, stream); }
    public final int sampleBits(int stream) { return sampleBits(handle, stream); }
    public final int sampleRate(int stream) { return sampleRate(handle, stream); }
    public final int channels(int stream) { return channels(handle, stream); }

    public final int getNumStreams(){
        return numStreams(handle);
    }

    public final double getFrameRate(int stream){
        return frameRate(handle, stream);
    }

    public final long getBitRate(int stream){
        return bitRate(handle, stream);
    }

    @Override
    public void close() {
        // The zero check makes a second close a no-op.
        if(handle==0) return;
        delete(handle);
        handle = 0;
    }

    public static final Companion companion = new Companion();
    public static final class Companion {

        public final Media openMedia(ContentFileHandle handle) {

            ParcelFileDescriptor descriptor = handle.descriptor;
            // Native code opens the content through the descriptor's /proc/self/fd entry, limited
            // to the given start offset and length. requireNonNull throws NullPointerException if
            // the extension is null.
            long cSum = openFFMPEG("/proc/self/fd/"+
                    (descriptor == null ? null : descriptor.getFd()),
                    handle.startOffset, handle.length, Objects.requireNonNull(handle.extension));
            // A zero result from native code means the open failed, and openMedia returns null.
            return (cSum!=0)? new Media(cSum):null;
        }


        private Companion() {
        }

        public final native long openFFMPEG(String filename, long offset, long size, String extension);
    }
}
