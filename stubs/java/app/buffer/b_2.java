// Stand-in for ML Kit's com.google.mlkit.vision.segmentation.Segmenter (segmentation-selfie) under
// the obfuscated name the first-commit files use (app.buffer.b_2; b(image) = process(image)). It is
// the first-commit copy app.buffer.ManagedBuffer (a closeable, lifecycle-bound client).
package app.buffer;

import k5.h_2;
import z7.a_2;

public interface b_2 extends ManagedBuffer {
    /** process(InputImage): the person mask of image, asynchronously. */
    h_2<f8.a_2> b(a_2 image);
}
