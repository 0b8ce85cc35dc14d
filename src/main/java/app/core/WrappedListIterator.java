/*
 * Wraps a list iterator over a KeyedListMap's delegate list so every move or change first runs
 * validateIterator, and additions also update shared size bookkeeping. Adding through it
 * increments the owner's tracker and, when the list was empty beforehand, calls
 * onFirstElementAdded.
 */
package app.core;

import java.util.List;
import java.util.ListIterator;

import app.collect.MapBasedMultimap;

public final class WrappedListIterator extends PreviewViewModel implements ListIterator {
    public final KeyedListMap owner;

    public WrappedListIterator(KeyedListMap keyedListMap) {
        super(keyedListMap);
        this.owner = keyedListMap;
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        // Emptiness must be read before the delegate add, since afterwards the list can no longer
        // be empty.
        boolean isEmpty = this.owner.isEmpty();
        validateIterator();
        ((ListIterator) this.delegateIterator).add(obj);
        // Keeps the tracker's count in step with the element just inserted.
        MapBasedMultimap.incrementSize(this.owner.tracker);
        // the list was empty before this element, so it has to be registered now
        if (isEmpty) {
            this.owner.onFirstElementAdded();
        }
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        validateIterator();
        return ((ListIterator) this.delegateIterator).hasPrevious();
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        validateIterator();
        return ((ListIterator) this.delegateIterator).nextIndex();
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        validateIterator();
        return ((ListIterator) this.delegateIterator).previous();
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        validateIterator();
        return ((ListIterator) this.delegateIterator).previousIndex();
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        // Replacing an element leaves the size unchanged, so no tracker update is needed here.
        validateIterator();
        ((ListIterator) this.delegateIterator).set(obj);
    }

    public WrappedListIterator(KeyedListMap keyedListMap, int i) {
        // The delegate is created with listIterator(i), positioned so its first next() returns
        // element i.
        super(keyedListMap, ((List) keyedListMap.delegate).listIterator(i));
        this.owner = keyedListMap;
    }
}
