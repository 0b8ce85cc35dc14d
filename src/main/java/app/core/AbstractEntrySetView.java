/*
 * Provides an entry-set view whose size, emptiness, clear and bulk-removal operations act on a
 * backing map reached by casting the view to MapViewHolder, so every concrete subclass must also
 * be a MapViewHolder or these methods throw ClassCastException. Membership is left to subclasses
 * through contains, which the retainAll fallback also relies on.
 */
package app.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckForNull;

import o4.CollectionHelper;

public abstract class AbstractEntrySetView<K, V> extends AbstractSetView<Map.Entry<K, V>> {
    @Override
    public abstract boolean contains(@CheckForNull Object obj);

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        ((MapViewHolder) this).backingMap.clear();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean isEmpty() {
        return ((MapViewHolder) this).backingMap.isEmpty();
    }

    @Override // java.util.AbstractSet, java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final boolean removeAll(Collection<?> collection) {
        // Null is rejected up front, so both the first attempt and the fallback path see a
        // non-null argument.
        Objects.requireNonNull(collection);
        try {
            return CollectionHelper.removeAllElements(this, collection);
        } catch (UnsupportedOperationException unused) {
            // Reached only when the first removal path throws UnsupportedOperationException;
            // removal is then retried by walking the argument's iterator.
            return CollectionHelper.removeAllIterated(this, collection.iterator());
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean retainAll(Collection<?> collection) {
        Objects.requireNonNull(collection);
        try {
            return super.retainAll(collection);
        } catch (UnsupportedOperationException unused) {
            // fall back to retaining by key
            int size = collection.size();
            if (size < 3) {
                ArgumentChecks.checkNonNegative(size, "expectedSize");
                size++;
            } else {
                // Sizes the key set to fit under HashSet's 0.75 load factor: 12 elements give 12 /
                // 0.75 + 1 = 17, while 2 elements take the branch above and give 3; from 2^30
                // upward the capacity is capped at Integer.MAX_VALUE.
                size = size < 1073741824 ? (int) ((size / 0.75f) + 1.0f) : Integer.MAX_VALUE;
            }
            HashSet hashSet = new HashSet(size);
            for (Object obj : collection) {
                // Only Map.Entry elements that this view contains contribute their key; every
                // other element is ignored.
                if (contains(obj) && (obj instanceof Map.Entry)) {
                    hashSet.add(((Map.Entry) obj).getKey());
                }
            }
            // Retention is applied by key through the key view of the backing map's parent.
            return ((MapViewHolder) this).backingMap.parent.keyView().retainAll(hashSet);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        return ((MapViewHolder) this).backingMap.size();
    }
}
