/*
 * Closed int range with step 1 on Kotlin's IntProgression, where every empty range compares equal
 * and hashes to -1.
 */
package progressions;

import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression {
    public static final IntRange Companion = null;
    public static final IntRange EMPTY = new IntRange(1, 0);

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // Endpoints are compared unless both ranges are empty, so 5..1 equals 1..0.
            if (!isEmpty() || !((IntRange) other).isEmpty()) {
                int first = getFirst();
                IntProgression range = (IntRange) other;
                if (first != range.getFirst() || getLast() != range.getLast()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For 2..3 the hash is 2 * 31 + 3 = 65.
        return isEmpty() ? -1 : getFirst() * 31 + getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        // Empty ranges still print their endpoints, e.g. "1..0".
        return getFirst() + ".." + getLast();
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }
}
