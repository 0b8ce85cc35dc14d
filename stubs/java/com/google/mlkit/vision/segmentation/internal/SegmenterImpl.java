// Stand-in for ML Kit's com.google.mlkit.vision.segmentation.internal.SegmenterImpl
// (segmentation-selfie). The real one runs a model in a native runtime that does not load under
// Robolectric. This one makes the mask from the picture's pixels: each pixel's confidence is its
// luminance (0 for black, 1 for white), one float per pixel at the picture's size. It works off
// the calling thread and answers through a task, as the real client does.
package com.google.mlkit.vision.segmentation.internal;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.buffer.BufferHolder;
import app.buffer.b_2;
import app.request.BufferRequest;
import app.tasks.Task;
import k5.h_2;
import video.frame.VideoFrame;
import x7.i_2;

public class SegmenterImpl implements b_2 {
    /** The SDK's static the app reads (its value is not used): the mask's bytes per pixel. */
    public static final int u = 4;

    private final h8.a_2 options;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean closed;

    public SegmenterImpl(i_2 context, h8.a_2 options) {
        this.options = options;
    }

    public h8.a_2 getOptions() { return options; }

    @Override
    public h_2<f8.a_2> b(z7.a_2 image) {
        h_2<f8.a_2> task = new h_2<>();
        segment(image, task);
        return task;
    }

    @Override
    public Task<BufferHolder> load(BufferRequest request) {
        Task<BufferHolder> task = new Task<>();
        segment(request, task);
        return task;
    }

    private <M extends BufferHolder> void segment(BufferRequest image, tasks.Task<M> task) {
        if (closed) {
            task.setException(new IllegalStateException("This segmenter is already closed!"));
            return;
        }
        // The pixels are copied now, so the caller may reuse its bitmap at once.
        Bitmap source = image.getBitmapInternal();
        Bitmap copy = source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, false);
        int rotation = image.getRotationDegrees();
        executor.execute(() -> {
            try {
                @SuppressWarnings("unchecked")
                M mask = (M) new f8.a_2(mask(copy, rotation));
                task.setResult(mask);
            } catch (Exception e) {
                task.setException(e);
            }
        });
    }

    private static VideoFrame mask(Bitmap source, int rotation) {
        Bitmap bitmap = source;
        if (rotation != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotation);
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * u).order(ByteOrder.nativeOrder());
        for (int p : pixels) {
            float l = (0.299f * ((p >> 16) & 0xFF) + 0.587f * ((p >> 8) & 0xFF) + 0.114f * (p & 0xFF)) / 255f;
            buffer.putFloat(Math.min(1f, l));
        }
        buffer.rewind();
        return new VideoFrame(buffer, w, h);
    }

    @Override
    public void close() {
        closed = true;
        executor.shutdown();
    }
}
