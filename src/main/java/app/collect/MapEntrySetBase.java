/*
 * Implements an entry set on top of a map. Size, emptiness and clear delegate to that map. Bulk
 * removal falls back to slower paths when the faster path throws UnsupportedOperationException.
 * retainAll's fallback collects the keys of the retained entries and trims the backing multimap's
 * key set to them.
 */
package app.collect;

import app.checks.Checks;
import app.support.CollectionsBase;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckForNull;

// Every concrete instance is a BackedEntrySet, whose backing map serves all queries.
public abstract class MapEntrySetBase<K, V> extends BaseSet<Map.Entry<K, V>> {

    @Override
    public final int size() {
        return ((BackedEntrySet) this).backingMap.size();
    }

    @Override
    public final boolean isEmpty() {
        return ((BackedEntrySet) this).backingMap.isEmpty();
    }

    @Override
    public abstract boolean contains(@CheckForNull Object object);

    @Override
    public final void clear() {
        ((BackedEntrySet) this).backingMap.clear();
    }

    @Override
    public final boolean removeAll(Collection<?> c){
        // A null collection fails here, before either removal path runs.
        Objects.requireNonNull(c);
        try {
            return CollectionsBase.removeAllImpl(this, c);
        } catch (UnsupportedOperationException exception) {
            // If the bulk removal path is unsupported, the fallback walks the argument's iterator
            // instead.
            return CollectionsBase.removeAllByIterator(this, c.iterator());
        }
    }

    @Override
    public final boolean retainAll(Collection<?> c) {
        Objects.requireNonNull(c);
        try {
            return super.retainAll(c);
        } catch (UnsupportedOperationException e) {
            // This picks a HashSet capacity that avoids rehashing at load factor 0.75. A size of 2
            // becomes 3, and a size of 8 becomes 8 / 0.75 + 1 = 11.67, which truncates to 11.
            // Sizes of 2^30 or more become Integer.MAX_VALUE. A negative size below 3 fails the
            // nonnegative check.
            int size = c.size();
            if (size < 3) {
                Checks.checkNonnegative(size, "expectedSize");
                size++;
            } else if (size < 1073741824) {
                size = (int) ((float) size / 0.75f + 1.0f);
            } else {
                size = Integer.MAX_VALUE;
            }
            HashSet keys = new HashSet<>(size);
             for (Object o : c) {
                // Only objects that this set contains and that are Map.Entry contribute their key.
                // Any other element is ignored, so it causes nothing to be kept.
                if (contains(o) && o instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) o;
                    keys.add(entry.getKey());
                }
            }
            // Returns true if any key, and with it all of that key's entries, was removed from the
            // multimap.
            return ((BackedEntrySet) this).backingMap.multimap.keySet().retainAll(keys);
        }
    }

}
