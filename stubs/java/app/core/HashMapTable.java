// Stands in for Guava's CompactHashing: the open hash table of MapStorage (CompactHashMap). The table holds
// 1-based entry indexes (0 = empty bucket); each entry's int keeps its hash's high bits above the mask and
// the 1-based index of the next entry in its bucket below it.
package app.core;

import com.google.common.base.Objects;
import javax.annotation.CheckForNull;

public final class HashMapTable {
  static final int UNSET = 0;

  private HashMapTable() {
  }

  /** Guava's Hashing.smear of the key's hash code. */
  static int smearedHash(@CheckForNull Object key) {
    int hash = key == null ? 0 : key.hashCode();
    return 0x1b873593 * Integer.rotateLeft(hash * 0xcc9e2d51, 15);
  }

  static int tableGet(Object table, int index) {
    return ((int[]) table)[index];
  }

  static void tableSet(Object table, int index, int entry) {
    ((int[]) table)[index] = entry;
  }

  static int getHashPrefix(int value, int mask) {
    return value & ~mask;
  }

  static int getNext(int entry, int mask) {
    return entry & mask;
  }

  static int maskCombine(int prefix, int suffix, int mask) {
    return (prefix & ~mask) | (suffix & mask);
  }

  /**
   * Unlinks the entry for key (and, when values is non-null, for value too) from its bucket and
   * returns its index, or -1 when there is none. The arrays are left for the caller to compact.
   */
  public static int remove(@CheckForNull Object key, @CheckForNull Object value, int mask,
      Object table, int[] entries, Object[] keys, @CheckForNull Object[] values) {
    int hash = smearedHash(key);
    int tableIndex = hash & mask;
    int next = tableGet(table, tableIndex);
    if (next == UNSET) {
      return -1;
    }
    int hashPrefix = getHashPrefix(hash, mask);
    int lastEntryIndex = -1;
    do {
      int entryIndex = next - 1;
      int entry = entries[entryIndex];
      if (getHashPrefix(entry, mask) == hashPrefix
          && Objects.equal(key, keys[entryIndex])
          && (values == null || Objects.equal(value, values[entryIndex]))) {
        int newNext = getNext(entry, mask);
        if (lastEntryIndex == -1) {
          tableSet(table, tableIndex, newNext);
        } else {
          entries[lastEntryIndex] = maskCombine(entries[lastEntryIndex], newNext, mask);
        }
        return entryIndex;
      }
      lastEntryIndex = entryIndex;
      next = getNext(entry, mask);
    } while (next != UNSET);
    return -1;
  }
}
