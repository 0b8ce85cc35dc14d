package l8;

import com.google.zxing.common.reedsolomon.GenericGF;

/**
 * ZXing GenericGF under the name the files use: the Aztec fields they read, each handing on the
 * real field in {@link #field}.
 */
public final class a_2 {
    /** GenericGF.AZTEC_DATA_12. */
    public static final a_2 g = new a_2(GenericGF.AZTEC_DATA_12);
    /** GenericGF.AZTEC_DATA_10. */
    public static final a_2 h = new a_2(GenericGF.AZTEC_DATA_10);
    /** GenericGF.AZTEC_DATA_6. */
    public static final a_2 i = new a_2(GenericGF.AZTEC_DATA_6);
    /** GenericGF.AZTEC_PARAM (4-bit words). */
    public static final a_2 j = new a_2(GenericGF.AZTEC_PARAM);
    /** GenericGF.AZTEC_DATA_8. */
    public static final a_2 l = new a_2(GenericGF.AZTEC_DATA_8);

    public final GenericGF field;

    private a_2(GenericGF field) {
        this.field = field;
    }
}
