// Stands in for Guava's CompactHashMap.Itr in its entry form: walks MapStorage's entries in insertion order
// and fails fast when the map changes other than through this iterator.
package app.core;

import com.google.common.base.Preconditions;
import java.util.AbstractMap;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ValueItemAdapter implements Iterator<Map.Entry<Object, Object>> {
  private final MapStorage storage;
  private int expectedModCount;
  private int currentIndex;
  private int indexToRemove = -1;

  public ValueItemAdapter(MapStorage storage) {
    this.storage = storage;
    this.expectedModCount = storage.modCount();
    this.currentIndex = storage.count > 0 ? 0 : -1;
  }

  @Override
  public boolean hasNext() {
    return currentIndex >= 0;
  }

  @Override
  public Map.Entry<Object, Object> next() {
    checkForConcurrentModification();
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    indexToRemove = currentIndex;
    Map.Entry<Object, Object> entry = new AbstractMap.SimpleImmutableEntry<>(
        MapStorage.keyAt(storage, currentIndex), MapStorage.valueAt(storage, currentIndex));
    currentIndex = currentIndex + 1 < storage.count ? currentIndex + 1 : -1;
    return entry;
  }

  /** The last entry moves into the removed slot, so the walk goes on from that slot. */
  @Override
  public void remove() {
    checkForConcurrentModification();
    Preconditions.checkState(indexToRemove >= 0, "no calls to next() since the last call to remove()");
    storage.remove(MapStorage.keyAt(storage, indexToRemove));
    expectedModCount = storage.modCount();
    currentIndex = currentIndex >= 0 ? currentIndex - 1 : -1;
    indexToRemove = -1;
  }

  private void checkForConcurrentModification() {
    if (storage.modCount() != expectedModCount) {
      throw new ConcurrentModificationException();
    }
  }
}
