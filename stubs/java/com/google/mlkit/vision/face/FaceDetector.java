// Stand-in for ML Kit's com.google.mlkit.vision.face.FaceDetector (face-detection). The real
// detector runs a model in a native runtime that does not load under Robolectric. This one finds
// the image's bright region (pixels whose luminance lies in the upper half between the image's
// darkest and brightest) and reports it as one face, with landmarks at fixed proportions of that
// region. A flat image (no contrast) has no face. It runs off the calling thread and answers
// through a tasks.Task, as the real client does.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.Task;
import z7.a_2;

public final class FaceDetector implements Closeable {
    /** Least luminance spread (0..255) for a bright region to count as a face. */
    private static final int MIN_CONTRAST = 32;
    /** Landmark types with their x, y proportions of the face box (subject's left = image right). */
    private static final int[] TYPES = {
            FaceLandmark.MOUTH_BOTTOM, FaceLandmark.LEFT_CHEEK, FaceLandmark.LEFT_EAR,
            FaceLandmark.LEFT_EYE, FaceLandmark.MOUTH_LEFT, FaceLandmark.NOSE_BASE,
            FaceLandmark.RIGHT_CHEEK, FaceLandmark.RIGHT_EAR, FaceLandmark.RIGHT_EYE,
            FaceLandmark.MOUTH_RIGHT };
    private static final float[][] PROPORTIONS = {
            {0.50f, 0.84f}, {0.76f, 0.60f}, {0.97f, 0.45f},
            {0.68f, 0.38f}, {0.64f, 0.76f}, {0.50f, 0.60f},
            {0.24f, 0.60f}, {0.03f, 0.45f}, {0.32f, 0.38f},
            {0.36f, 0.76f} };

    private final FaceDetectorOptions options;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean closed;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(a_2 image) {
        Task<List<Face>> task = new Task<>();
        if (closed) {
            task.setException(new IllegalStateException("This detector is already closed!"));
            return task;
        }
        Bitmap bitmap = image.getBitmapInternal();
        int rotation = image.getRotationDegrees();
        executor.execute(() -> {
            try {
                task.setResult(detect(bitmap, rotation));
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }

    private List<Face> detect(Bitmap source, int rotation) {
        Bitmap bitmap = source;
        if (rotation != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotation);
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w <= 0 || h <= 0) return Collections.emptyList();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] lum = new int[pixels.length];
        int min = 255, max = 0;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int l = (299 * ((p >> 16) & 0xFF) + 587 * ((p >> 8) & 0xFF) + 114 * (p & 0xFF)) / 1000;
            lum[i] = l;
            if (l < min) min = l;
            if (l > max) max = l;
        }
        if (max - min < MIN_CONTRAST) return Collections.emptyList();
        int threshold = (min + max + 1) / 2;
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (lum[y * w + x] >= threshold) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        Rect box = new Rect(left, top, right + 1, bottom + 1);
        List<FaceLandmark> landmarks = new ArrayList<>();
        if (options.landmarkMode == FaceDetectorOptions.LANDMARK_MODE_ALL) {
            for (int i = 0; i < TYPES.length; i++) {
                landmarks.add(new FaceLandmark(TYPES[i], new PointF(
                        box.left + PROPORTIONS[i][0] * box.width(),
                        box.top + PROPORTIONS[i][1] * box.height())));
            }
        }
        return Collections.singletonList(new Face(box, landmarks));
    }

    @Override
    public void close() {
        closed = true;
        executor.shutdown();
    }
}
