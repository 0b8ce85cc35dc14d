/*
 * Holds three optional detector settings copied from a DetectorOptionsBuilder, and gives them
 * value semantics. Two instances are equal when all three fields match, and the hash is built from
 * the same three fields, so instances can serve as map keys.
 */
package app.collect;

import app.common.Equality;
import java.util.Arrays;

public final class DetectorOptions {
    public final DetectorMode mode;
    public final Float streamModeSmoothingRatio;
    public final Boolean rawSizeMaskEnabled;

    /**
     * Each builder field is cast to its boxed type, so a builder value of another type fails here
     * with ClassCastException. A null value is copied as null.
     */
    public DetectorOptions(DetectorOptionsBuilder builder) {
        mode = (DetectorMode) builder.mode;
        streamModeSmoothingRatio = (Float) builder.streamModeSmoothingRatio;
        rawSizeMaskEnabled = (Boolean) builder.rawSizeMaskEnabled;
    }

    @Override
    public final int hashCode() {
        // The hash covers exactly the fields that equals compares, in the same order, which keeps
        // hashCode consistent with equals.
        return Arrays.hashCode(new Object[]{mode, streamModeSmoothingRatio, rawSizeMaskEnabled});
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DetectorOptions)) {
            return false;
        }
        DetectorOptions detectorOptions = (DetectorOptions) obj;

        // All three fields must match through Equality.equal. One mismatch makes the result false.
        if (Equality.equal(mode, detectorOptions.mode) && Equality.equal(streamModeSmoothingRatio, detectorOptions.streamModeSmoothingRatio) && Equality.equal(rawSizeMaskEnabled, detectorOptions.rawSizeMaskEnabled)) {
            return true;
        }
        return false;
    }
}
