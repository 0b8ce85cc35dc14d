package k8;

import com.google.zxing.common.BitArray;

/**
 * ZXing BitArray under the name the files use: d appends, f reads a bit, q is the size in bits.
 */
public final class a_2 {
    private final BitArray bits = new BitArray();

    /** The number of bits appended so far (BitArray.getSize()). */
    public int q;

    /** BitArray.appendBits: the low numBits bits of value, most significant first. */
    public void d(int value, int numBits) {
        bits.appendBits(value, numBits);
        q = bits.getSize();
    }

    /** BitArray.get. */
    public boolean f(int i) {
        return bits.get(i);
    }
}
