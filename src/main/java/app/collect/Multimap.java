/*
 * Multimap contract: a key-to-collection map view, the key set, and put for one key-value pair.
 */
package app.collect;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface Multimap<K, V> {

    Map<K,Collection<V>> asMap();

    public Set<K> keySet();

    public boolean put(K firstKey, V v);
}
