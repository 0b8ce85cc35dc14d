/*
 * Closed long range with step 1, where every empty range compares equal and hashes to -1, and the
 * hash folds each 64-bit endpoint into an int.
 */
package progressions;

public final class LongRange extends LongProgression {
    static {
        new LongRange(1, 0);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof LongRange) {
            // Compares endpoints unless both ranges are empty, so 3..1 equals 9..0.
            if (!isEmpty() || !((LongRange) other).isEmpty()) {
                long first = this.first;
                LongProgression range = (LongRange) other;
                if (first != range.first || last != range.last) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result;
        if (isEmpty()) {
            result = -1;
        } else {
            long first = this.first;
            long last = this.last;
            // Each long is XORed with its upper half before combining; for 0..1 this gives 31 * 0
            // + 1 = 1.
            result = (int) (31 * (first ^ (first >>> 32)) + (last ^ (last >>> 32)));
        }
        return result;
    }

    public boolean isEmpty() {
        return first > last;
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }

    public LongRange(long start, long endInclusive) {
        // With step 1 last stays endInclusive, so isEmpty reduces to first > last.
        super(start, endInclusive, 1);
    }
}
