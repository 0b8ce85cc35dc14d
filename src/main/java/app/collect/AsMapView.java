/*
 * Map view of a MapBasedMultimap that maps each key to a wrapped collection of its values. Reads
 * go straight to the held map, which is either the multimap's own map or another map used in its
 * place. Removals and clear keep the multimap's totalSize in step by subtracting each collection's
 * size and clearing the collection, so wrappers that still hold it see it empty.
 */
package app.collect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckForNull;

import com.google.common.base.Preconditions;

public final class AsMapView extends EditorFragment {
    /**
     * Backing map from key to raw value collection. clear() compares it by reference with the
     * multimap's own map.
     */
    public final transient Map map;
    public final MapBasedMultimap multimap;

    public AsMapView(MapBasedMultimap multimap, Map map) {
        this.multimap = multimap;
        this.map = map;
    }

    @Override
    public final Set keySet() {
        return this.multimap.keySet();
    }

    @Override
    @CheckForNull
    public final Object get(@CheckForNull Object key) {
        Map mapRef = this.map;
        Objects.requireNonNull(mapRef);
        Object value = null;
        try {
            value = mapRef.get(key);
        } catch (ClassCastException e) {
        } catch (NullPointerException e) {
        }

        Collection output = (Collection) value;
        if (output == null)
            return null;

        return this.multimap.wrapCollection(key, output);
    }

    @Override
    public final boolean containsKey(@CheckForNull Object key) {
        Map  mapRef = this.map;
        Objects.requireNonNull(mapRef);
        boolean state = false;
        try {
            state = mapRef.containsKey(key);
        } catch (ClassCastException e) {
        } catch (NullPointerException e) {
        }
        return state;
    }

    @Override
    @CheckForNull
    public final Object remove(@CheckForNull Object key) {
        Collection collection = (Collection)this.map.remove(key);
        if (collection == null) {
            return null;
        }

        Collection output = this.multimap.createCollection();
        ((ArrayList) output).addAll(collection);
        MapBasedMultimap.decrementTotalSize(this.multimap, collection.size());
        collection.clear();
        return output;
    }

    @Override
    public final void clear() {
        // Reference check: the fast path applies only when this view covers the multimap's entire
        // map.
        if (this.map == this.multimap.map) {
            Iterator iterator = this.multimap.map.values().iterator();

            while(iterator.hasNext()) {
                Collection collection = (Collection)iterator.next();
                collection.clear();
            }

            this.multimap.map.clear();
            // Since every key is gone, the total can be reset outright instead of subtracted step
            // by step.
            this.multimap.totalSize = 0;
        } else {
            // For any other map, entries are removed one at a time so that only their own values
            // are subtracted from totalSize.
            Iterator iterator = this.map.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                Collection collection = (Collection) entry.getValue();
                Object key = entry.getKey();
                this.multimap.wrapCollection(key, (Collection) entry.getValue());
                Preconditions.checkArgument(collection != null, "no calls to next() since the last call to remove()");
                iterator.remove();
                MapBasedMultimap.decrementTotalSize(this.multimap, collection.size());
                collection.clear();
            }
        }

    }

    @Override
    public final int size() {
        return this.map.size();
    }

    @Override
    public final boolean equals(@CheckForNull Object object) {
        return this == object || this.map.equals(object);
    }

    @Override
    public final int hashCode() {
        return this.map.hashCode();
    }

    @Override
    public final String toString() {
        return this.map.toString();
    }

}
