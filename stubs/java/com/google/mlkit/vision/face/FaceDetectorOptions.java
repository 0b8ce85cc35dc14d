// Stand-in for ML Kit's com.google.mlkit.vision.face.FaceDetectorOptions (face-detection), with
// the settings the app's face effects choose: performance mode and landmark mode.
package com.google.mlkit.vision.face;

public final class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;
    public static final int LANDMARK_MODE_NONE = 1;
    public static final int LANDMARK_MODE_ALL = 2;

    final int performanceMode;
    final int landmarkMode;

    private FaceDetectorOptions(Builder b) {
        performanceMode = b.performanceMode;
        landmarkMode = b.landmarkMode;
    }

    public int getPerformanceMode() { return performanceMode; }

    public int getLandmarkMode() { return landmarkMode; }

    /**
     * Only performance and landmark modes can be set in this stub; ML Kit's builder also sets
     * contour and classification modes, minimum face size and tracking.
     */
    public static final class Builder {
        private int performanceMode = PERFORMANCE_MODE_FAST;
        private int landmarkMode = LANDMARK_MODE_NONE;

        public Builder setPerformanceMode(int mode) { performanceMode = mode; return this; }

        public Builder setLandmarkMode(int mode) { landmarkMode = mode; return this; }

        public FaceDetectorOptions build() { return new FaceDetectorOptions(this); }
    }
}
