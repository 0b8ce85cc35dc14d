package app.hashing;

/**
 * One step of a field-by-field hashCode: adds the value's hash (0 for null) to the running result
 * and multiplies by the multiplier for the next field, e.g. addHash("a", 31, 31) is (31 + 97) * 31.
 */
public final class HashHelper {
    private HashHelper() {
    }

    public static int addHash(Object value, int result, int multiplier) {
        return (result + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
