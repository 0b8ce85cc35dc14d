/*
 * Queue contract that can also be disposed and maps an index to an int.
 */
package collections2;

import io.reactivex.disposables.Disposable;

public interface IndexedCollection<T> extends Disposable, SimpleQueue<T> {
    int indexAt(int index);
}
