// Stands in for Guava's AbstractMapBasedMultimap.WrappedCollection.WrappedIterator, the base of the copied
// WrappedListIterator (a same-package library name, not the app's preview view model).
package app.core;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("rawtypes")
public class PreviewViewModel implements Iterator {
  public final KeyedListMap owner;
  public final Iterator delegateIterator;
  public final Collection originalDelegate;

  /** Iterates the owner's current list, through a ListIterator so list iterators can cast it. */
  public PreviewViewModel(KeyedListMap owner) {
    this(owner, owner.delegate instanceof List
        ? ((List) owner.delegate).listIterator() : owner.delegate.iterator());
  }

  public PreviewViewModel(KeyedListMap owner, Iterator delegateIterator) {
    this.owner = owner;
    this.originalDelegate = owner.delegate;
    this.delegateIterator = delegateIterator;
  }

  /** Fails when the owner has moved to another backing list since this iterator was made. */
  public void validateIterator() {
    owner.refreshIfEmpty();
    if (owner.delegate != originalDelegate) {
      throw new ConcurrentModificationException();
    }
  }

  @Override
  public boolean hasNext() {
    validateIterator();
    return delegateIterator.hasNext();
  }

  @Override
  public Object next() {
    validateIterator();
    return delegateIterator.next();
  }

  @Override
  public void remove() {
    delegateIterator.remove();
    owner.tracker.totalSize--;
    owner.removeIfEmpty();
  }
}
