/*
 * Long arithmetic progression that validates its step and snaps last to the last element actually
 * reached, then iterates with LongProgressionIterator.
 */
package progressions;

import kotlin.internal.ProgressionUtilKt;

import java.util.Iterator;

public class LongProgression implements Iterable<Long> {
    public final long first;
    public final long last;
    public final long step;

    @Override
    public Iterator iterator() {
        return new LongProgressionIterator(first, last, step);
    }

    public LongProgression(long start, long endInclusive, long step) {
        if (step == 0L) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Long.MIN_VALUE) {
            // Negating Long.MIN_VALUE overflows back to itself, so such a step is rejected.
            throw new IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = start;
        // For (1, 10, 4) the elements are 1, 5, 9, so last becomes 9, not 10.
        last = ProgressionUtilKt.getProgressionLastElement(start, endInclusive, step);
        this.step = step;
    }
}
