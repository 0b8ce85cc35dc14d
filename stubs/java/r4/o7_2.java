// Stands in for ExoPlayer's Util as copied into the Mobile Ads SDK (obfuscated r4.o7_2), with the
// table util.AppUtils reads: k = CRC-8 (polynomial 0x07) of each byte value.
package r4;

public final class o7_2 {
    public static final int[] k = new int[256];

    static {
        for (int v = 0; v < 256; v++) {
            int crc = v;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
            k[v] = crc;
        }
    }

    private o7_2() {
    }
}
