package enums;

/**
 * The effect enums of EffectFactory in their unboxed form: each value is its ordinal + 1 (0 stays
 * free for null), the values() arrays list them in declaration order, and ordinal() turns a value
 * back into its ordinal.
 *
 * Type: VIDEO, MERGE, AUDIO. Video: 29 values, Merge: 8, Audio: 5 (the uids of each type).
 */
public final class EffectEnumHelper {
    public static final int TYPE_COUNT = 3;
    public static final int VIDEO_COUNT = 29;
    public static final int MERGE_COUNT = 8;
    public static final int AUDIO_COUNT = 5;

    private EffectEnumHelper() {
    }

    private static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The ordinal of an unboxed enum value. */
    public static int ordinal(int value) {
        return value - 1;
    }

    public static int ordinalOf(int value) {
        return ordinal(value);
    }

    public static int f(int value) {
        return ordinal(value);
    }

    public static int[] typeValues() {
        return values(TYPE_COUNT);
    }

    public static int[] videoValues() {
        return values(VIDEO_COUNT);
    }

    public static int[] mergeValues() {
        return values(MERGE_COUNT);
    }

    public static int[] audioValues() {
        return values(AUDIO_COUNT);
    }

    public static int[] com$solsabex$app2$effects$EffectFactory$Type$s$values() {
        return typeValues();
    }

    public static int[] com$solsabex$app2$effects$EffectFactory$Video$s$values() {
        return videoValues();
    }

    public static int[] com$solsabex$app2$effects$EffectFactory$Merge$s$values() {
        return mergeValues();
    }

    public static int[] com$solsabex$app2$effects$EffectFactory$Audio$s$values() {
        return audioValues();
    }
}
