// Stands in for Guava's ImmutableEntry (Maps.immutableEntry), the entry AsMapIterator hands out.
package app.collect;

import java.util.AbstractMap;

public final class MapEntry<K, V> extends AbstractMap.SimpleImmutableEntry<K, V> {
  public MapEntry(K key, V value) {
    super(key, value);
  }
}
