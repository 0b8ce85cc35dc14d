/*
 * Base for multimaps that lazily creates and caches two views, a key set and a key-to-collection
 * map, both built over the backing map of the MapBasedMultimap each instance is cast to. Equality,
 * hash code and string form all go through the map view, so two multimaps compare by their
 * key-to-values mappings.
 */
package app.collect;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

import app.core.MultimapKeySetView;

public abstract class AbstractMultimap<K, V> implements Multimap<K, V> {
    @CheckForNull
    public transient Set<K> keySet;
    @CheckForNull
    public transient Map<K, Collection<V>> asMap;

    @Override
    public final Set<K> keySet() {
        Set<K> result = this.keySet;
        // The cast to MapBasedMultimap means every subclass must be one; the view reads that
        // multimap's backing map directly.
        return result == null ? (this.keySet = (Set) new MultimapKeySetView((MapBasedMultimap)this, ((MapBasedMultimap)this).map)) : result;
    }

    @Override
    public final Map<K, Collection<V>> asMap() {
        Map<K, Collection<V>> result = (Map)this.asMap;
        return result == null ? (this.asMap = new AsMapView((MapBasedMultimap)this, ((MapBasedMultimap)this).map)) : result;
    }

    @Override
    public final boolean equals(@CheckForNull Object object) {
        if (object == this) {
            return true;
        } else {
            boolean equal;
            check: {
                if (object instanceof Multimap) {
                    Multimap<?, ?> that = (Multimap)object;
                    if (this.asMap().equals(that.asMap())) {
                        equal = true;
                        break check;
                    }
                }

                equal = false;
            }

            return equal;
        }
    }

    @Override
    public final int hashCode() {
        return this.asMap().hashCode();
    }

    @Override
    public final String toString() {
        // Prints the backing map of the cached view, for example {a=[1, 2]}.
        return ((AsMapView) this.asMap()).map.toString();
    }
}
