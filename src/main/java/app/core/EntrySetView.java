/*
 * Presents the entries of a MapStorage as a live Set, so clearing or removing here changes the map
 * itself. Every query first asks delegateOrNull: when it returns a Map, the call goes to that
 * map's entry set. Otherwise the view works directly on the storage's key and value arrays, hash
 * table and count.
 */
package app.core;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckForNull;

import app.collect.ValueEquality;

public final class EntrySetView extends AbstractSet<Map.Entry> {
  public final MapStorage backingMap;

  @Override
  public final void clear() {
    backingMap.clear();
  }

  @Override
  public final boolean contains(@CheckForNull Object o) {
    Map map = backingMap.delegateOrNull();
    if (map != null) {
      return map.entrySet().contains(o);
    }
    if (o instanceof Map.Entry) {
      Map.Entry entry = (Map.Entry) o;
      // Matches on the key first, then on the value. If the map holds a=1, an entry a=2 finds the
      // index of a, fails the value check and yields false.
      int i = backingMap.indexOf(entry.getKey());
      if (i != -1
          && ValueEquality.equal(MapStorage.valueAt(backingMap, i), entry.getValue())) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final Iterator<Map.Entry> iterator() {
    MapStorage storage = backingMap;
    Map map = storage.delegateOrNull();
    return map != null
        ? map.entrySet().iterator()
        : (Iterator<Map.Entry>) (Iterator) new ValueItemAdapter(storage);
  }

  @Override
  public final boolean remove(@CheckForNull Object o) {
    Map map = backingMap.delegateOrNull();
    if (map != null) {
      return map.entrySet().remove(o);
    }
    if (o instanceof Map.Entry) {
      Map.Entry entry = (Map.Entry) o;
      MapStorage storage = backingMap;
      // Nothing has been allocated yet, so there is nothing to remove.
      if (storage.needsAllocArrays()) {
        return false;
      }
      int mask = storage.hashTableMask();
      Object key = entry.getKey();
      Object value = entry.getValue();
      Object table = backingMap.table;
      Objects.requireNonNull(table);
      int[] entries = backingMap.entries;
      Objects.requireNonNull(entries);
      Object[] keys = backingMap.keys;
      Objects.requireNonNull(keys);
      Object[] values = backingMap.values;
      Objects.requireNonNull(values);
      int index = HashMapTable.remove(key, value, mask, table, entries, keys, values);
      // A result of -1 means nothing was removed, and the view reports false without touching
      // count or the modification count.
      if (index == -1) {
        return false;
      }
      // Runs while count still includes the removed entry; count and the modification count change
      // only after it.
      backingMap.moveLastEntry(index, mask);
      MapStorage updated = backingMap;
      updated.count = updated.count - 1;
      updated.incrementModCount();
      return true;
    }
    return false;
  }

  @Override
  public final int size() {
    return backingMap.size();
  }

  public EntrySetView(MapStorage storage) {
    super();
    backingMap = storage;
  }
}
