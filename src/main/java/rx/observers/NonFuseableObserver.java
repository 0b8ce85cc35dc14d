/*
 * Abstract base holding an atomic integer for subclasses; its collection contains method throws
 * UnsupportedOperationException on every call.
 */
package rx.observers;

import java.util.concurrent.atomic.AtomicInteger;

import collections2.IndexedCollection;

public abstract class NonFuseableObserver<T> extends AtomicInteger implements IndexedCollection<T> {
    @Override // collections2.IndexedCollection
    public final boolean contains(T id) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
