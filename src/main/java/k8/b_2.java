package k8;

import com.google.zxing.common.BitMatrix;

/**
 * ZXing BitMatrix under the name the files use: b sets a module.
 */
public final class b_2 {
    private final BitMatrix matrix;

    public b_2(BitMatrix matrix) {
        this.matrix = matrix;
    }

    /** BitMatrix.set(x, y). */
    public void b(int x, int y) {
        matrix.set(x, y);
    }
}
