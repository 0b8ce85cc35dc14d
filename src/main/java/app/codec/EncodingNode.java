/*
 * Output segments linked backward through parent; append adds a node writing bits as a count-bit
 * field, and ROOT, a zero-width field, can head a chain.
 */
package app.codec;

import com.google.zxing.common.BitArray;


public abstract class EncodingNode {
    public final static EncodingNode ROOT = new SegmentNode(null, 0, 0, 1);

    public final EncodingNode parent;

    public EncodingNode(EncodingNode parent) {
        this.parent = parent;
    }

    public final EncodingNode append(int bits, int count) {
        return new SegmentNode(this, bits, count, 1);
    }

    public abstract void write(BitArray buf, byte[] data);
}
