/*
 * Key-set view over the map behind a MapBasedMultimap. Lookups, equality and hashing delegate to
 * that map's key set. Removal pulls a key's whole collection and lowers the owner's total size by
 * that collection's size. clear works key by key through the iterator, which wraps the map's entry
 * iterator.
 */
package app.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

import app.collect.MapBasedMultimap;

public final class MultimapKeySetView extends MapKeySet {
    public final MapBasedMultimap owner;

    @Override
    public final void clear() {
        // Each key is removed through the iterator rather than with map.clear(), so every removal
        // goes through MultimapIterator.remove. The cast holds because iterator() returns a
        // MultimapIterator.
        Iterator iterator = this.iterator();
        while (true) {
            MultimapIterator multimapIterator = (MultimapIterator) iterator;
            if (!multimapIterator.hasNext()) {
                return;
            }
            multimapIterator.next();
            multimapIterator.remove();
        }
    }

    public MultimapKeySetView(MapBasedMultimap owner, Map map) {
        super(map);
        this.owner = owner;
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        return map.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        return this == obj || map.keySet().equals(obj);
    }

    @Override
    public final int hashCode() {
        return map.keySet().hashCode();
    }

    @Override
    public final Iterator iterator() {
        Iterator iterator = map.entrySet().iterator();
        return new MultimapIterator(this, iterator);
    }

    @Override
    public final boolean remove(@CheckForNull Object obj) {
        // The key's collection is removed, cleared and its size subtracted from the owner's total.
        // For example, a key holding 3 values returns true and lowers the total by 3. Clearing
        // means any other reference to that collection object sees it empty. A missing key or an
        // empty collection returns false.
        Collection collection = (Collection) map.remove(obj);
        if (collection != null) {
            int size = collection.size();
            collection.clear();
            MapBasedMultimap.decrementTotalSize(owner, size);
            if (size > 0) {
                return true;
            }
        }
        return false;
    }
}
