package com.solsabex.app2.core;

import java.io.Closeable;

/**
 * Reads frames from a {@link Media}.
 */
public final class MediaReader implements Closeable {

    public long handle;
    public final RenderPass renderPass;

    public MediaReader(Media media) {
        long mediaHandle = media.handle;
        int currentStream= media.currentStream;

        // set when there is no audio stream and the video frame rate is zero
        boolean copyAlt = false;
        // The frame-rate check runs only when there is no audio stream. With no video stream
        // either, -1 is passed as the stream index.
        if( media.findStream(false) == -1 ){
            if(media.getFrameRate( media.findStream(true) ) == 0 ){
                copyAlt = true;
            }
        }
        // last flag is false only for video codec id 97
        handle = create(mediaHandle,
                currentStream, copyAlt, media.codecId(mediaHandle, media.findStream(true) ) != 97 );
        // Each reader owns a RenderPass with flags 0 that is closed together with it.
        renderPass = new RenderPass(0);
    }

    public final native long create( long media, int currentStream, boolean copyAlt, boolean floating);
    public final native void  delete(long handle);
    public final native long read(long readerHandle, double frame, long dstFrameHandle);

    /**
     * The pass is closed even when the reader handle is already 0.
     */
    @Override
    public void close() {
        if(handle!=0) {
            delete(handle);
            handle = 0;
        }
        renderPass.close();
    }
}
