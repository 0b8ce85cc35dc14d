/*
 * Minimal queue contract: clearing, a membership test, taking one element and an emptiness check.
 */
package collections2;

public interface SimpleQueue<T> {
    void clear();

    boolean contains(T arg);

    T take();

    boolean isEmpty();
}
