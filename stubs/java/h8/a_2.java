// Stand-in for ML Kit's com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions
// (segmentation-selfie), under the obfuscated names the first-commit files use: h8.a_2 the options,
// h8.a_2.a_3 its Builder whose field a is the detector mode (1 = STREAM_MODE, 2 = SINGLE_IMAGE_MODE).
package h8;

public class a_2 {
    public static final int STREAM_MODE = 1;
    public static final int SINGLE_IMAGE_MODE = 2;

    private final int detectorMode;

    public a_2(a_3 builder) {
        if (builder.a != STREAM_MODE && builder.a != SINGLE_IMAGE_MODE)
            throw new IllegalArgumentException("Invalid detector mode: " + builder.a);
        detectorMode = builder.a;
    }

    public int getDetectorMode() { return detectorMode; }

    /** SelfieSegmenterOptions.Builder; a = detector mode. */
    public static class a_3 {
        public int a = STREAM_MODE;
    }
}
