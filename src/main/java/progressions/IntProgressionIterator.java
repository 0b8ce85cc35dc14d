/*
 * Walks an int progression from first toward finalElement by step, ending on exact equality with
 * finalElement, which must therefore be reachable in whole steps.
 */
package progressions;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    public final int step;
    public final int finalElement;
    public boolean hasNextElement;
    public int next;

    public IntProgressionIterator(int first, int finalElement, int step) {
        this.step = step;
        this.finalElement = finalElement;
        boolean more = true;
        // Empty when first lies past finalElement in the step's direction, e.g. (5, 1, step 1).
        if (step > 0 ? first > finalElement : first < finalElement) {
            more = false;
        }
        hasNextElement = more;
        next = !more ? finalElement : first;
    }

    @Override
    public int nextInt() {
        int next = this.next;
        // finalElement is returned once and clears the flag; another call throws. For (1, 3, 1) it
        // yields 1, 2, 3.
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
