// Stands in for Guava's AbstractMapBasedMultimap.WrappedList (with its WrappedCollection base): the live
// list of one key's values that MapBasedMultimap hands out; writes go to the backing list and keep the
// multimap's map and total size in step. The copies call it KeyedListMap, WrappedCollection and WrapperInfo.
package app.core;

import app.collect.MapBasedMultimap;
import java.util.AbstractList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import javax.annotation.CheckForNull;

@SuppressWarnings({"rawtypes", "unchecked"})
public class KeyedListMap extends AbstractList {
  public final MapBasedMultimap tracker;
  public final Object key;
  public Collection delegate;
  @CheckForNull public final KeyedListMap ancestor;
  @CheckForNull public final Collection ancestorDelegate;

  public KeyedListMap(MapBasedMultimap tracker, Object key, List delegate,
      @CheckForNull KeyedListMap ancestor) {
    this.tracker = tracker;
    this.key = key;
    this.delegate = delegate;
    this.ancestor = ancestor;
    this.ancestorDelegate = ancestor == null ? null : ancestor.delegate;
  }

  /**
   * An emptied list may have been replaced in the multimap by a new one for the same key; this picks
   * the current one up. A sublist whose parent changed list fails instead.
   */
  public void refreshIfEmpty() {
    if (ancestor != null) {
      ancestor.refreshIfEmpty();
      if (ancestor.delegate != ancestorDelegate) {
        throw new ConcurrentModificationException();
      }
    } else if (delegate.isEmpty()) {
      Collection current = (Collection) tracker.map.get(key);
      if (current != null) {
        delegate = current;
      }
    }
  }

  /** Drops the key from the multimap once its list is empty. */
  public void removeIfEmpty() {
    if (ancestor != null) {
      ancestor.removeIfEmpty();
    } else if (delegate.isEmpty()) {
      tracker.map.remove(key);
    }
  }

  /** Puts the key back into the multimap when its first value arrives. */
  public void onFirstElementAdded() {
    if (ancestor != null) {
      ancestor.onFirstElementAdded();
    } else {
      tracker.map.put(key, delegate);
    }
  }

  private List list() {
    refreshIfEmpty();
    return (List) delegate;
  }

  @Override
  public int size() {
    refreshIfEmpty();
    return delegate.size();
  }

  @Override
  public Object get(int index) {
    return list().get(index);
  }

  @Override
  public Object set(int index, Object element) {
    return list().set(index, element);
  }

  @Override
  public void add(int index, Object element) {
    refreshIfEmpty();
    boolean wasEmpty = delegate.isEmpty();
    ((List) delegate).add(index, element);
    tracker.totalSize++;
    if (wasEmpty) {
      onFirstElementAdded();
    }
  }

  @Override
  public Object remove(int index) {
    Object removed = list().remove(index);
    tracker.totalSize--;
    removeIfEmpty();
    return removed;
  }

  @Override
  public Iterator iterator() {
    refreshIfEmpty();
    return new PreviewViewModel(this);
  }

  @Override
  public ListIterator listIterator() {
    refreshIfEmpty();
    return new WrappedListIterator(this);
  }

  @Override
  public ListIterator listIterator(int index) {
    refreshIfEmpty();
    return new WrappedListIterator(this, index);
  }
}
