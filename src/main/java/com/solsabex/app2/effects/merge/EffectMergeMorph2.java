package com.solsabex.app2.effects.merge;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.SolsaBex.APP2.R;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.FaceLandmark;
import com.solsabex.app2.core.EffectInfo;

import java.util.Arrays;
import java.util.List;

import effect.params.EffectBase;
import tasks.Task;

/**
 * Automatic morph between two clips: the native side finds the face landmarks of both pictures
 * through {@link Apply} and morphs one onto the other. Its two parameters are the enter and exit
 * offsets, as in {@link EffectMergeMorph}.
 */
@Keep
public final class EffectMergeMorph2 extends EffectBase {

    /** Landmarks per face; landmarks() writes them as x, y pairs (2 * LANDMARKS floats). */
    public static final int LANDMARKS = 10;

    /** Landmark types in slot order (ML Kit type order). */
    private static final int[] SLOTS = {
            FaceLandmark.MOUTH_BOTTOM, FaceLandmark.LEFT_CHEEK, FaceLandmark.LEFT_EAR,
            FaceLandmark.LEFT_EYE, FaceLandmark.MOUTH_LEFT, FaceLandmark.NOSE_BASE,
            FaceLandmark.RIGHT_CHEEK, FaceLandmark.RIGHT_EAR, FaceLandmark.RIGHT_EYE,
            FaceLandmark.MOUTH_RIGHT };
    /** The same types with left and right swapped, for mirrored pictures. */
    private static final int[] MIRRORED_SLOTS = {
            FaceLandmark.MOUTH_BOTTOM, FaceLandmark.RIGHT_CHEEK, FaceLandmark.RIGHT_EAR,
            FaceLandmark.RIGHT_EYE, FaceLandmark.MOUTH_RIGHT, FaceLandmark.NOSE_BASE,
            FaceLandmark.LEFT_CHEEK, FaceLandmark.LEFT_EAR, FaceLandmark.LEFT_EYE,
            FaceLandmark.MOUTH_LEFT };

    public EffectMergeMorph2(Context context, EffectInfo info) {
        super(info.getMEffectUid());
    }

    @Override
    public List<Integer> getParamsTypes() {
        return Arrays.asList(270, 270);
    }

    @Override
    public String getParamName(Context context, int index) {
        return context.getString(index == 0
                ? R.string.effect_merge_morph_offset_enter
                : R.string.effect_merge_morph_offset_exit);
    }

    /**
     * Face detection on a picture, asynchronous: apply() starts it, isBusy()/isDone() tell its
     * state, faces() and landmarks() read its result. Landmark positions are fractions (0..1) of
     * the picture's width and height; a slot with no landmark holds -1.
     */
    @Keep
    public static final class Apply {
        private final FaceDetector mDetector;
        private final boolean mMirror;
        private Task<List<Face>> mTask;
        private int mWidth;
        private int mHeight;

        /**
         * @param accurate accurate (slower) detection instead of fast
         * @param landmarks detect the landmarks (without them every slot stays -1)
         * @param mirror the picture is mirrored: left and right landmark slots are swapped
         */
        public Apply(boolean accurate, boolean landmarks, boolean mirror) {
            FaceDetectorOptions options = new FaceDetectorOptions.Builder()
                    .setPerformanceMode(accurate ? FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE
                                                 : FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                    .setLandmarkMode(landmarks ? FaceDetectorOptions.LANDMARK_MODE_ALL
                                               : FaceDetectorOptions.LANDMARK_MODE_NONE)
                    .build();
            mDetector = FaceDetection.getClient(options);
            mMirror = mirror;
        }

        /** The running or last detection, or null before apply() and after close(). */
        public Task<List<Face>> getTask() {
            return mTask;
        }

        /** Starts a detection on bitmap; it replaces the previous one. */
        public void apply(Bitmap bitmap) {
            mWidth = bitmap.getWidth();
            mHeight = bitmap.getHeight();
            // The detector reads the pixels on its own thread, so it gets a copy the caller
            // cannot change or recycle meanwhile.
            Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig()
                                                                 : Bitmap.Config.ARGB_8888, false);
            mTask = mDetector.process(z7.a_2.a(copy, 0));
        }

        public boolean isBusy() {
            return mTask != null && !mTask.isComplete();
        }

        public boolean isDone() {
            return mTask != null && mTask.isSuccessful();
        }

        /** Number of faces found by the last finished detection; 0 while none has finished. */
        public int faces() {
            List<Face> faces = result();
            return faces != null ? faces.size() : 0;
        }

        /**
         * Writes face's landmarks into points as x, y pairs in slot order (up to the array's
         * length); all -1 when there is no such face.
         */
        public void landmarks(int face, float[] points) {
            Arrays.fill(points, -1.0f);
            List<Face> faces = result();
            if (faces == null || face < 0 || face >= faces.size() || mWidth <= 0 || mHeight <= 0)
                return;
            Face f = faces.get(face);
            int[] slots = mMirror ? MIRRORED_SLOTS : SLOTS;
            for (int i = 0; i < slots.length && 2 * i + 1 < points.length; i++) {
                FaceLandmark landmark = f.getLandmark(slots[i]);
                if (landmark != null) {
                    points[2 * i] = landmark.getPosition().x / mWidth;
                    points[2 * i + 1] = landmark.getPosition().y / mHeight;
                }
            }
        }

        public void close() {
            mTask = null;
            mDetector.close();
        }

        private List<Face> result() {
            Task<List<Face>> task = mTask;
            return task != null && task.isSuccessful() ? task.getResult() : null;
        }
    }
}
