// Stands in for ExoPlayer's ParsableByteArray as copied into the Mobile Ads SDK (obfuscated r4.g7_2),
// with the reads util.AppUtils makes: o() = getPosition(), A() = readUnsignedByte(),
// B() = readUnsignedShort(), H() = readUnsignedInt(), h() = readUtf8EncodedLong(); b = the bytes.
package r4;

public final class g7_2 {
    public final byte[] b;
    private int position;

    public g7_2(byte[] data) {
        this.b = data;
    }

    public int o() {
        return position;
    }

    public int A() {
        return b[position++] & 0xFF;
    }

    public int B() {
        return (A() << 8) | A();
    }

    public long H() {
        return ((long) B() << 16) | B();
    }

    /** Reads a UTF-8-style coded number of up to 7 bytes (as in FLAC frame headers). */
    public long h() {
        int length = 0;
        long value = b[position];
        for (int bit = 7; bit >= 0; bit--) {
            if ((value & (1 << bit)) == 0) {
                if (bit < 6) {
                    value &= (1 << bit) - 1;
                    length = 7 - bit;
                } else if (bit == 7) {
                    length = 1;
                }
                break;
            }
        }
        if (length == 0) {
            throw new NumberFormatException("Invalid UTF-8 sequence first byte: " + value);
        }
        for (int i = 1; i < length; i++) {
            int x = b[position + i];
            if ((x & 0xC0) != 0x80) {
                throw new NumberFormatException("Invalid UTF-8 sequence continuation byte: " + value);
            }
            value = (value << 6) | (x & 0x3F);
        }
        position += length;
        return value;
    }
}
