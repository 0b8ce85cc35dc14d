/*
 * Iterator over a multimap's map view: it walks the backing map's entries, wrapping each value
 * collection, and removal keeps the multimap's total size in step.
 */
package app.collect;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

import com.google.common.base.Preconditions;

public final class AsMapIterator implements Iterator {
    public final Iterator<Map.Entry> entryIterator;
    @CheckForNull
    public Collection lastCollection;

    public AsMapIterator(AsMapView asMapView) {
        this.asMap = asMapView;
        this.entryIterator = this.asMap.map.entrySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.entryIterator.hasNext();
    }

    @Override
    public final Object next() {
        Map.Entry entry = this.entryIterator.next();
        this.lastCollection = (Collection)entry.getValue();
        Object key = entry.getKey();

        // The entry handed out carries the wrapped collection rather than the raw one, while
        // lastCollection keeps the raw one for remove().
        Collection wrapper = this.asMap.multimap.wrapCollection(key, (Collection)entry.getValue());
        return new MapEntry<>(key, wrapper);
    }

    @Override
    public final void remove() {
        Preconditions.checkState(this.lastCollection != null, "no calls to next() since the last call to remove()");
        // Drop the entry first, then lower the total by the collection's size before clearing it:
        // a key holding 3 values lowers totalSize by 3. Clearing after reading the size keeps that
        // count right.
        this.entryIterator.remove();
        MapBasedMultimap.decrementTotalSize(this.asMap.multimap, this.lastCollection.size());
        this.lastCollection.clear();
        this.lastCollection = null;
    }

    public final AsMapView asMap;
}
