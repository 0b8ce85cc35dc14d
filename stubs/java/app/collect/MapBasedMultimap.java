// Stands in for Guava's AbstractMapBasedMultimap (in the ArrayListMultimap form the copies use: each key's
// values sit in an ArrayList), the base that AbstractMultimap, AsMapView and the app.core views cast to.
package app.collect;

import app.core.KeyedListMap;
import app.core.WrappedRandomAccessList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;

public class MapBasedMultimap<K, V> extends AbstractMultimap<K, V> {
  /** Key to its non-empty value collection. */
  public final transient Map<K, Collection<V>> map;
  /** Number of values over all keys. */
  public transient int totalSize;

  /** map must be empty; it becomes the backing store. */
  public MapBasedMultimap(Map<K, Collection<V>> map) {
    if (!map.isEmpty()) {
      throw new IllegalArgumentException();
    }
    this.map = map;
  }

  /** A fresh collection for one key's values (ArrayListMultimap's list with room for 3). */
  public Collection<V> createCollection() {
    return new ArrayList<>(3);
  }

  /** A live view of key's values that writes through to this multimap. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Collection<V> wrapCollection(Object key, Collection<V> collection) {
    List<V> list = (List<V>) collection;
    return list instanceof RandomAccess
        ? new WrappedRandomAccessList(this, key, list, null)
        : new KeyedListMap(this, key, list, null);
  }

  @Override
  public boolean put(K key, V value) {
    Collection<V> collection = map.get(key);
    if (collection == null) {
      collection = createCollection();
      if (!collection.add(value)) {
        throw new AssertionError("New Collection violated the Collection spec");
      }
      totalSize++;
      map.put(key, collection);
      return true;
    }
    if (collection.add(value)) {
      totalSize++;
      return true;
    }
    return false;
  }

  public static void incrementSize(MapBasedMultimap<?, ?> multimap) {
    multimap.totalSize++;
  }

  public static void decrementTotalSize(MapBasedMultimap<?, ?> multimap, int count) {
    multimap.totalSize -= count;
  }
}
