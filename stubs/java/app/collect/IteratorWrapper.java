// Stands in for Guava's ForwardingIterator-style wrapper that app.collect.IteratorAdapter exposes.
package app.collect;

import java.util.Iterator;

/** Forwards every call to the wrapped iterator. */
public class IteratorWrapper<E> implements Iterator<E> {
  public final Iterator<E> delegate;

  IteratorWrapper(Iterator<E> delegate) {
    this.delegate = delegate;
  }

  @Override
  public boolean hasNext() {
    return delegate.hasNext();
  }

  @Override
  public E next() {
    return delegate.next();
  }

  @Override
  public void remove() {
    delegate.remove();
  }
}
