/*
 * Walks a long progression from first toward finalElement by step, stopping on exact equality with
 * finalElement, so that value must be reachable in whole steps.
 */
package progressions;

import kotlin.collections.LongIterator;

import java.util.NoSuchElementException;

public final class LongProgressionIterator extends LongIterator {
    public final long step;
    public final long finalElement;
    public boolean hasNextElement;
    public long next;

    public LongProgressionIterator(long first, long finalElement, long step) {
        this.step = step;
        this.finalElement = finalElement;
        boolean more = true;
        // Empty when first already lies beyond finalElement in the step's direction, e.g. (0, -3,
        // step 1); next is then parked on finalElement.
        if (step > 0L ? first > finalElement : first < finalElement) {
            more = false;
        }
        hasNextElement = more;
        next = !more ? finalElement : first;
    }

    @Override
    public long nextLong() {
        long next = this.next;
        // Reaching finalElement returns it once and clears the flag; a further call throws. For
        // (2, 8, 3) it yields 2, 5, 8.
        if (next == finalElement) {
            if (!hasNextElement) {
                throw new NoSuchElementException();
            }
            hasNextElement = false;
        } else {
            this.next = step + next;
        }
        return next;
    }

    @Override
    public boolean hasNext() {
        return hasNextElement;
    }
}
