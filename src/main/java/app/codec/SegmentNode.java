/*
 * Concrete segment of the output chain: write emits either a fixed bit field or a length-prefixed
 * run of input bytes, and toString renders either form as text. start and count are narrowed to
 * short, so values outside the short range wrap.
 */
package app.codec;

import com.google.zxing.common.BitArray;


// kind 0 writes a run of input bytes; any other kind writes start as a field of count bits.
public final class SegmentNode extends EncodingNode {
    public final int kind;
    public final short count;
    public final short start;

    public SegmentNode(EncodingNode parent, int start, int count, int kind) {
        super(parent);
        this.kind = kind;
        this.start = (short) start;
        this.count = (short) count;
    }

    @Override
    public void write(BitArray buf, byte[] data) {
        switch (kind) {
            case 0:
                for (int idx = 0; idx < count; idx++) {
                    // A run header is escape 31 followed by a length. Above 62 bytes there is one
                    // header with count - 31 in 16 bits; otherwise min(count, 31) goes in 5 bits,
                    // plus a second header before byte 31 holding count - 31. Count 40 gives
                    // 31,31, then 31 bytes, then 31,9 and 9 bytes.
                    if (idx == 0 || (idx == 31 && count <= 62)) {
                        buf.appendBits(31, 5);
                        if (count > 62) {
                            buf.appendBits(count - 31, 16);
                        } else {
                            if (idx == 0) {
                                buf.appendBits(Math.min(count, 31), 5);
                            } else {
                                buf.appendBits(count - 31, 5);
                            }
                        }
                    }
                    buf.appendBits(data[start + idx], 8);
                }
                break;

            default:
                buf.appendBits(start, count);
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return "<" + start + "::" + (start + count - 1) + ">";
            default:
                // Bit count is set as a marker and then dropped from the string so leading zeros
                // show; start 3 with count 5 gives 00011.
                int bits = start & ((1 << count) - 1);
                bits |= 1 << count; // Add the marker bit so the whole binary is visible.
                bits |= 1 << count;

                var binary = Integer.toBinaryString(bits);

                return "<" + binary.substring(1) + ">";
        }
    }
}
