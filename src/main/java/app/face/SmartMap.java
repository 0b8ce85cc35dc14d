/*
 * Implements a sorted map that keeps up to maxSize of the smallest keys in a sorted list, searched
 * by binary search, and puts larger keys into a TreeMap overflow. When the list is full, a put
 * pushes its last entry into the overflow. Removing from the list pulls the smallest overflow
 * entry back. As a result, the list is full whenever the overflow is non-empty, and every list key
 * sorts below every overflow key. After makeImmutable, put, remove and clear fail through
 * checkMutable.
 */
package app.face;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

@SuppressWarnings("unchecked")
public class SmartMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {
  public static final int ZERO = 0;

  // maxSize is the number of entries kept in the sorted list before others go to the overflow map
  public final int maxSize;
  /**
   * Starts as the empty list and is replaced by an ArrayList with capacity maxSize on the first
   * put of a new key.
   */
  public List<SmallSortedEntry> entryList;
  /**
   * Starts as an empty map and becomes a TreeMap on first use by ensureOverflowMap. Every key here
   * sorts after every key in entryList.
   */
  public Map<K, V> overflowMap;
  public Map<K, V> descendingOverflow;

  public boolean isImmutable;
  public volatile EntrySetView entrySetView;

  /**
   * @param maxSize The maximum size of the backing list in the {@link SmartMap<K,V>}.
   */
  public SmartMap(int maxSize) {
    this.maxSize = maxSize;
    this.entryList = Collections.emptyList();
    this.overflowMap = Collections.emptyMap();
    this.descendingOverflow = Collections.emptyMap();
  }

  /**
   * Indicates that subsequent attempts to change the map will cause an {@link
   * UnsupportedOperationException}.
   */
  public void makeImmutable() {
    if (!isImmutable) {
      // Wrapping the overflow maps makes them reject writes. The ArrayList itself stays writable,
      // so blocking changes to list entries depends on checkMutable.
      overflowMap =
          overflowMap.isEmpty() ? Collections.<K, V>emptyMap() : Collections.unmodifiableMap(overflowMap);
      descendingOverflow =
          descendingOverflow.isEmpty()
              ? Collections.<K, V>emptyMap()
              : Collections.unmodifiableMap(descendingOverflow);
      isImmutable = true;
    }
  }

  /**
   * @return The number of entries in the fixed-sized list
   */
  public final int listSize() {
    return entryList.size();
  }

  /** @return The entry in the fixed-sized list at the given index. */
  public final Map.Entry<K, V> entryAt(int index) {
    return entryList.get(index);
  }

  /**
   * @return The overflow entries, or an empty iterable if there are none
   */
  public final Iterable<Map.Entry<K, V>> overflowEntries() {
    return overflowMap.isEmpty()
        ? (Iterable<Map.Entry<K, V>>) (Iterable) EmptyIterable.INSTANCE
        : overflowMap.entrySet();
  }

  @Override
  public final int size() {
    return entryList.size() + overflowMap.size();
  }

  @Override
  public final boolean containsKey(Object o) {
    Comparable<K> key = (Comparable<K>) o;
    // The list is searched by binary search first, and the overflow map only on a miss.
    return findInList((K) key) >= 0 || overflowMap.containsKey(key);
  }

  @Override
  public final V get(Object o) {
    Comparable<K> key = (Comparable<K>) o;
    int index = findInList((K) key);
    if (index >= 0) {
      return (V) entryList.get(index).value;
    }
    return overflowMap.get(key);
  }

  @Override
  public final V put(K key, V value) {
    checkMutable();
    // A non-negative index means the key is already in the list, so only its value is replaced and
    // the size does not change.
    final int index = findInList(key);
    if (index >= 0) {
      SmallSortedEntry entry = entryList.get(index);
      entry.owner.checkMutable();
      Object oldValue = entry.value;
      entry.value = value;
      return (V) oldValue;
    }
    checkMutable();
    if (entryList.isEmpty() && !(entryList instanceof ArrayList)) {
      entryList = new ArrayList<SmallSortedEntry>(maxSize);
    }
    // findInList returned -(insertion point) - 1
    final int insertionPoint = -(index + 1);
    // Example with maxSize 3 and list [2, 5, 7]: putting 12 gives index -4 and insertion point 3,
    // so 12 goes straight to the overflow.
    if (insertionPoint >= maxSize) {
      return ensureOverflowMap().put(key, value);
    }
    int entryListSize = entryList.size();
    // A full list first spills its largest entry into the overflow. With list [2, 5, 9] and
    // maxSize 3, putting 7 gets index -3, moves 9 to the overflow and leaves [2, 5, 7].
    if (entryListSize == maxSize) {
      final SmallSortedEntry lastEntryInList = entryList.remove(entryListSize - 1);
      ensureOverflowMap().put((K) lastEntryInList.key, (V) lastEntryInList.value);
    }
    entryList.add(insertionPoint, new SmallSortedEntry(this, key, value));
    return null;
  }

  @Override
  public final void clear() {
    checkMutable();
    if (!entryList.isEmpty()) {
      entryList.clear();
    }
    // Clearing the TreeMap also empties the descending view built on it.
    if (!overflowMap.isEmpty()) {
      overflowMap.clear();
    }
  }

  @Override
  public final Set<Map.Entry<K, V>> entrySet() {
    if (entrySetView == null) {
      entrySetView = new EntrySetView(this);
    }
    return (Set<Map.Entry<K, V>>) (Set) entrySetView;
  }

  @Override
  public final V remove(Object o) {
    checkMutable();
    Comparable<K> key = (Comparable<K>) o;
    int index = findInList((K) key);
    if (index >= 0) {
      return removeEntryAt(index);
    }
    if (overflowMap.isEmpty()) {
      return null;
    }
    return overflowMap.remove(key);
  }

  public final V removeEntryAt(int index) {
    checkMutable();
    V removedValue = (V) entryList.remove(index).value;
    // Refills the freed slot with the overflow's smallest entry. That entry sorts after all list
    // keys, so appending it keeps the list ordered and full.
    if (!overflowMap.isEmpty()) {
      Iterator<Map.Entry<K, V>> iterator = ensureOverflowMap().entrySet().iterator();
      Map.Entry<K, V> entry = iterator.next();
      entryList.add(new SmallSortedEntry(this, entry.getKey(), entry.getValue()));
      iterator.remove();
    }
    return removedValue;
  }

  public final int findInList(K key) {
    int left = 0;
    int right = entryList.size() - 1;

    // The last entry is checked first, so a key beyond the end, as with ascending inserts, is
    // answered without a search.
    if (right >= 0) {
      int cmp = key.compareTo((K) entryList.get(right).key);
      if (cmp > 0) {
        return -(right + 2);
      } else if (cmp == 0) {
        return right;
      }
    }

    while (left <= right) {
      int mid = (left + right) / 2;
      int cmp = key.compareTo((K) entryList.get(mid).key);
      if (cmp < 0) {
        right = mid - 1;
      } else if (cmp > 0) {
        left = mid + 1;
      } else {
        return mid;
      }
    }
    // A miss returns -(insertion point) - 1, which is always negative, so callers tell hits from
    // misses by the sign. On an empty list the result is -1.
    return -(left + 1);
  }

  public final void checkMutable() {
    if (isImmutable) {
      throw new UnsupportedOperationException();
    }
  }

  public final SortedMap<K, V> ensureOverflowMap() {
    checkMutable();
    // Replaces the empty placeholder with a TreeMap only once and creates its descending view at
    // the same time; later calls return the same TreeMap.
    if (overflowMap.isEmpty() && !(overflowMap instanceof TreeMap)) {
      overflowMap = new TreeMap<>();
      descendingOverflow = ((TreeMap<K, V>) overflowMap).descendingMap();
    }
    return (SortedMap<K, V>) overflowMap;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof SmartMap)) {
      return super.equals(o);
    }

    SmartMap<?, ?> that = (SmartMap<?, ?>) o;
    int size = size();
    if (size != that.size()) {
      return false;
    }

    int listSize = listSize();
    if (listSize != that.listSize()) {
      // When the list sizes differ, which requires different maxSize values, the maps fall back to
      // comparing entry sets.
      return entrySet().equals(that.entrySet());
    }

    // With the same split, list entries are compared in order, and the overflow maps are compared
    // only when there are overflow entries.
    for (int i = 0; i < listSize; i++) {
      if (!entryList.get(i).equals(that.entryList.get(i))) {
        return false;
      }
    }

    if (listSize != size) {
      return overflowMap.equals(that.overflowMap);
    }

    return true;
  }

  @Override
  public final int hashCode() {
    // Sums the hashes of the list entries and adds the overflow map's hash when the overflow has
    // entries.
    int h = 0;
    int listSize = listSize();
    for (int i = 0; i < listSize; i++) {
      h += entryList.get(i).hashCode();
    }
    if (overflowMap.size() > 0) {
      h += overflowMap.hashCode();
    }
    return h;
  }
}
