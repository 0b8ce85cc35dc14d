package collections2;

import disposables.Disposable;

/**
 * Adds indexAt, which maps one int index to another int.
 */
public interface IndexedCollection<T> extends Disposable, SimpleQueue {
    int indexAt(int index);
}
