// Stands in for Guava's CompactHashMap, the map behind the copied EntrySetView: entries sit in parallel
// arrays in insertion order, indexed by the HashMapTable hash table. A bucket grown past 9 entries (hash
// flooding) moves everything into a LinkedHashMap kept in table, to which every operation then goes.
package app.core;

import com.google.common.base.Objects;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.annotation.CheckForNull;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MapStorage extends AbstractMap<Object, Object> {
  private static final int MAX_HASH_BUCKET_LENGTH = 9;
  private static final int HASH_TABLE_BITS_MASK = 31;

  /** int[] hash table, the LinkedHashMap delegate after hash flooding, or null before first put. */
  @CheckForNull public Object table;
  @CheckForNull public int[] entries;
  @CheckForNull public Object[] keys;
  @CheckForNull public Object[] values;
  /** log2 of the table size in the low 5 bits; the rest counts modifications. */
  private int metadata = 3; // a 3-entry map needs a table of 8 buckets
  /** Entries in use, the first count slots of the arrays. */
  public int count;

  public boolean needsAllocArrays() {
    return table == null;
  }

  @CheckForNull
  public Map delegateOrNull() {
    return table instanceof Map ? (Map) table : null;
  }

  public int hashTableMask() {
    return (1 << (metadata & HASH_TABLE_BITS_MASK)) - 1;
  }

  public void incrementModCount() {
    metadata += HASH_TABLE_BITS_MASK + 1;
  }

  int modCount() {
    return metadata;
  }

  public static Object valueAt(MapStorage storage, int index) {
    return storage.values[index];
  }

  public static Object keyAt(MapStorage storage, int index) {
    return storage.keys[index];
  }

  /** Index of key's entry, or -1. */
  public int indexOf(@CheckForNull Object key) {
    if (needsAllocArrays()) {
      return -1;
    }
    int hash = HashMapTable.smearedHash(key);
    int mask = hashTableMask();
    int next = HashMapTable.tableGet(table, hash & mask);
    int hashPrefix = HashMapTable.getHashPrefix(hash, mask);
    while (next != HashMapTable.UNSET) {
      int entryIndex = next - 1;
      int entry = entries[entryIndex];
      if (HashMapTable.getHashPrefix(entry, mask) == hashPrefix
          && Objects.equal(key, keys[entryIndex])) {
        return entryIndex;
      }
      next = HashMapTable.getNext(entry, mask);
    }
    return -1;
  }

  @Override
  public int size() {
    Map delegate = delegateOrNull();
    return delegate != null ? delegate.size() : count;
  }

  @Override
  public boolean containsKey(@CheckForNull Object key) {
    Map delegate = delegateOrNull();
    return delegate != null ? delegate.containsKey(key) : indexOf(key) != -1;
  }

  @Override
  @CheckForNull
  public Object get(@CheckForNull Object key) {
    Map delegate = delegateOrNull();
    if (delegate != null) {
      return delegate.get(key);
    }
    int index = indexOf(key);
    return index == -1 ? null : values[index];
  }

  @Override
  @CheckForNull
  public Object put(Object key, Object value) {
    if (needsAllocArrays()) {
      // This stub always makes an int[] table, while Guava's CompactHashing makes a byte[] or
      // short[] table when the bucket count is small enough, so the int[] casts used here hold
      // only for this stub.
      table = new int[hashTableMask() + 1];
      entries = new int[3];
      keys = new Object[3];
      values = new Object[3];
    }
    Map delegate = delegateOrNull();
    if (delegate != null) {
      return delegate.put(key, value);
    }
    int newEntryIndex = count;
    int newSize = newEntryIndex + 1;
    int hash = HashMapTable.smearedHash(key);
    int mask = hashTableMask();
    int tableIndex = hash & mask;
    int next = HashMapTable.tableGet(table, tableIndex);
    if (next == HashMapTable.UNSET) {
      if (newSize > mask) {
        mask = resizeTable(mask, newCapacity(mask), hash, newEntryIndex);
      } else {
        HashMapTable.tableSet(table, tableIndex, newEntryIndex + 1);
      }
    } else {
      int hashPrefix = HashMapTable.getHashPrefix(hash, mask);
      int bucketLength = 0;
      int entryIndex;
      int entry;
      do {
        entryIndex = next - 1;
        entry = entries[entryIndex];
        if (HashMapTable.getHashPrefix(entry, mask) == hashPrefix
            && Objects.equal(key, keys[entryIndex])) {
          Object oldValue = values[entryIndex];
          values[entryIndex] = value;
          return oldValue;
        }
        next = HashMapTable.getNext(entry, mask);
        bucketLength++;
      } while (next != HashMapTable.UNSET);
      if (bucketLength >= MAX_HASH_BUCKET_LENGTH) {
        return convertToDelegate().put(key, value);
      }
      if (newSize > mask) {
        mask = resizeTable(mask, newCapacity(mask), hash, newEntryIndex);
      } else {
        entries[entryIndex] = HashMapTable.maskCombine(entry, newEntryIndex + 1, mask);
      }
    }
    if (newSize > entries.length) {
      // Growth here is capped at Integer.MAX_VALUE - 8, while Guava caps the entry arrays at
      // CompactHashing's maximum size of 2^30 - 1.
      int newCapacity = Math.min(Integer.MAX_VALUE - 8, entries.length + Math.max(1, entries.length >>> 1)) ;
      entries = Arrays.copyOf(entries, newCapacity);
      keys = Arrays.copyOf(keys, newCapacity);
      values = Arrays.copyOf(values, newCapacity);
    }
    entries[newEntryIndex] = HashMapTable.maskCombine(hash, HashMapTable.UNSET, mask);
    keys[newEntryIndex] = key;
    values[newEntryIndex] = value;
    count = newSize;
    incrementModCount();
    return null;
  }

  private static int newCapacity(int mask) {
    return (mask < 32 ? 4 : 2) * (mask + 1);
  }

  /** Rehashes into a table of newCapacity buckets, first placing the entry about to be added. */
  private int resizeTable(int oldMask, int newCapacity, int targetHash, int targetEntryIndex) {
    // The rehashed table is again always an int[] here, while Guava sizes the new table's element
    // type (byte, short or int) to its bucket count.
    int[] newTable = new int[newCapacity];
    int newMask = newCapacity - 1;
    HashMapTable.tableSet(newTable, targetHash & newMask, targetEntryIndex + 1);
    for (int oldTableIndex = 0; oldTableIndex <= oldMask; oldTableIndex++) {
      int oldNext = HashMapTable.tableGet(table, oldTableIndex);
      while (oldNext != HashMapTable.UNSET) {
        int entryIndex = oldNext - 1;
        int oldEntry = entries[entryIndex];
        int hash = HashMapTable.getHashPrefix(oldEntry, oldMask) | oldTableIndex;
        int newTableIndex = hash & newMask;
        int newNext = HashMapTable.tableGet(newTable, newTableIndex);
        HashMapTable.tableSet(newTable, newTableIndex, oldNext);
        entries[entryIndex] = HashMapTable.maskCombine(hash, newNext, newMask);
        oldNext = HashMapTable.getNext(oldEntry, oldMask);
      }
    }
    table = newTable;
    metadata = (metadata & ~HASH_TABLE_BITS_MASK)
        | (Integer.SIZE - Integer.numberOfLeadingZeros(newMask));
    return newMask;
  }

  private Map convertToDelegate() {
    Map delegate = new LinkedHashMap(hashTableMask() + 1, 1.0f);
    for (int i = 0; i < count; i++) {
      delegate.put(keys[i], values[i]);
    }
    table = delegate;
    entries = null;
    keys = null;
    values = null;
    incrementModCount();
    return delegate;
  }

  @Override
  @CheckForNull
  public Object remove(@CheckForNull Object key) {
    Map delegate = delegateOrNull();
    if (delegate != null) {
      return delegate.remove(key);
    }
    if (needsAllocArrays()) {
      return null;
    }
    int mask = hashTableMask();
    int index = HashMapTable.remove(key, null, mask, table, entries, keys, null);
    if (index == -1) {
      return null;
    }
    Object oldValue = values[index];
    moveLastEntry(index, mask);
    count--;
    incrementModCount();
    return oldValue;
  }

  /**
   * Fills the hole at dstIndex, already unlinked from the table, with the last entry and relinks
   * that entry; count still includes the removed entry when this runs.
   */
  public void moveLastEntry(int dstIndex, int mask) {
    int srcIndex = count - 1;
    if (dstIndex < srcIndex) {
      Object key = keys[srcIndex];
      keys[dstIndex] = key;
      values[dstIndex] = values[srcIndex];
      keys[srcIndex] = null;
      values[srcIndex] = null;
      entries[dstIndex] = entries[srcIndex];
      entries[srcIndex] = 0;
      int tableIndex = HashMapTable.smearedHash(key) & mask;
      int next = HashMapTable.tableGet(table, tableIndex);
      int srcNext = srcIndex + 1;
      if (next == srcNext) {
        HashMapTable.tableSet(table, tableIndex, dstIndex + 1);
      } else {
        int entryIndex;
        int entry;
        do {
          entryIndex = next - 1;
          entry = entries[entryIndex];
          next = HashMapTable.getNext(entry, mask);
        } while (next != srcNext);
        entries[entryIndex] = HashMapTable.maskCombine(entry, dstIndex + 1, mask);
      }
    } else {
      keys[dstIndex] = null;
      values[dstIndex] = null;
      entries[dstIndex] = 0;
    }
  }

  @Override
  public void clear() {
    if (needsAllocArrays()) {
      return;
    }
    incrementModCount();
    Map delegate = delegateOrNull();
    if (delegate != null) {
      // This stub drops the delegate without clearing it, while Guava clears the delegate first so
      // any iterators or views still holding it see an empty map.
      table = null;
      metadata = (metadata & ~HASH_TABLE_BITS_MASK) | 3;
      count = 0;
      return;
    }
    Arrays.fill(keys, 0, count, null);
    Arrays.fill(values, 0, count, null);
    Arrays.fill((int[]) table, 0);
    Arrays.fill(entries, 0, count, 0);
    count = 0;
  }

  @Override
  public Set<Map.Entry<Object, Object>> entrySet() {
    // This stub returns a new view on every call, while Guava creates the entry set once and
    // returns the cached view afterwards.
    return (Set) new EntrySetView(this);
  }
}
