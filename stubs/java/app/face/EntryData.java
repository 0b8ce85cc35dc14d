// Stands in for Guava's RegularImmutableMap.EntrySet: the entry set of the copied immutable map
// (SingletonImmutableMap), read from its array with keys at even and values at odd slots.
package app.face;

import app.collect.AbstractImmutableMap;
import app.collect.AbstractImmutableSet;
import app.collect.ImmutableList2;
import java.util.Iterator;
import java.util.Map;
import javax.annotation.CheckForNull;

public final class EntryData<K, V> extends AbstractImmutableSet<Map.Entry<K, V>> {
  public final transient AbstractImmutableMap<K, V> map;
  public final transient Object[] entries;
  public final transient int size;

  public EntryData(AbstractImmutableMap<K, V> map, Object[] entries, int size) {
    this.map = map;
    this.entries = entries;
    this.size = size;
  }

  /** Entries come from the list view over the array, built once and kept in asList. */
  @SuppressWarnings("unchecked")
  @Override
  public Iterator<Map.Entry<K, V>> iterator() {
    ImmutableList2<Map.Entry<K, V>> list = asList;
    if (list == null) {
      list = new EntryListView(this);
      asList = list;
    }
    return list.iterator();
  }

  /** An entry is present when the map holds an equal non-null value under its key. */
  @Override
  public boolean contains(@CheckForNull Object object) {
    if (object instanceof Map.Entry) {
      Map.Entry<?, ?> entry = (Map.Entry<?, ?>) object;
      Object value = entry.getValue();
      return value != null && value.equals(map.get(entry.getKey()));
    }
    return false;
  }

  @Override
  public int size() {
    return size;
  }
}
