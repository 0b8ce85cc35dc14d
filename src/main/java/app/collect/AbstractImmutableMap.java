/*
 * Read-only Map base in which lookups go through the abstract get, a null result means the key is
 * absent, and the mutators throw UnsupportedOperationException. isEmpty, toString and the values,
 * entrySet and keySet views cast this to SingletonImmutableMap and read its size or entries array,
 * so on any other subclass they throw ClassCastException. Each view is built on its first call and
 * stored in a transient field. equals, hashCode and toString all work through the entry set view.
 */
package app.collect;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

import app.checks.Checks;
import app.core.ImmutableArrayList2;
import app.core.ImmutableMapKeySet;
import app.face.EntryData;
import app.face.SingletonImmutableMap;
import app.support.CollectionsBase;

@SuppressWarnings("unchecked")
public abstract class AbstractImmutableMap<K, V> implements Map<K, V>, Serializable {
    /**
     * View caches stay null until the matching view method first runs. They are transient, so they
     * are rebuilt after deserialization rather than written out.
     */
    @CheckForNull
    public transient AbstractImmutableSet<Entry<K, V>> entrySetCache;
    @CheckForNull
    public transient AbstractImmutableSet<K> keySetCache;
    @CheckForNull
    public transient ReadOnlyCollection<V> valuesCache;

    // mutators (not supported)
    @Deprecated
    @Override
    public final V put(K k, V v) {
        throw new UnsupportedOperationException();
    }
    @Deprecated
    @Override
    public final V remove(@CheckForNull Object o) {
        throw new UnsupportedOperationException();
    }
    @Deprecated
    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        throw new UnsupportedOperationException();
    }
    @Deprecated
    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    // accessors

    @Override
    public final boolean containsKey(@CheckForNull Object key) {
        return get(key) != null;  // 'null' is not a valid value
    }
    @Override
    public final boolean containsValue(@CheckForNull Object value) {
        // Scans the values view, which is built and cached on the first call.
        return values().contains(value);
    }

    @Override
    public final boolean equals(@CheckForNull Object object) {
        if (object == this)
            return true;

        if (object instanceof Map) {
            Map<?, ?> that = (Map<?, ?>) object;
            // Compares entry sets, so any Map holding the same mappings is equal, whatever its
            // implementation.
            return this.entrySet().equals(that.entrySet());
        }
        return false;
    }
    @Override
    @CheckForNull
    public abstract V get(@CheckForNull Object key);

    @Override
    @CheckForNull
    public final V getOrDefault(@CheckForNull Object key, @CheckForNull V defaultValue) {
        V result = get(key);
        // Null is not a valid stored value, so a null from get counts as absent and the default is
        // returned.
        return result != null ? result : defaultValue;
    }

    @Override
    public final int hashCode() {
        // The hash is taken over the same entry set view that equals compares.
        return CollectionsBase.unorderedHashCode(entrySet());
    }

    @Override
    public final boolean isEmpty() {
        return ((SingletonImmutableMap) this).size() == 0;
    }

    // Views

    @Override
    public final ReadOnlyCollection<V> values() {
        ReadOnlyCollection<V> result = valuesCache;
        if (result == null) {
            SingletonImmutableMap map = (SingletonImmutableMap) this;
            // The assignment both fills the cache and returns the new view; later calls return the
            // cached one.
            return valuesCache = (ReadOnlyCollection<V>) new ImmutableArrayList2(map.entries, 1, 1);
        }
        return result;
    }

    @Override
    public final AbstractImmutableSet<Entry<K, V>> entrySet() {
        AbstractImmutableSet<Entry<K, V>> result = entrySetCache;
        if (result == null) {
            SingletonImmutableMap map = (SingletonImmutableMap) this;
            return entrySetCache = new EntryData<>(map, map.entries, 1);
        }
        return result;
    }

    @Override
    public final Set<K> keySet() {
        AbstractImmutableSet<K> result = keySetCache;
        if (result == null) {
            SingletonImmutableMap map = (SingletonImmutableMap) this;
            // Keys are read from the same entries array as values, with 0 instead of 1 as the
            // second argument.
            ImmutableArrayList2 keys = new ImmutableArrayList2(map.entries, 0, 1);
            return keySetCache = new ImmutableMapKeySet<>(map, keys);
        }
        return result;
    }

    @Override
    public final String toString() {
        int size = ((SingletonImmutableMap) this).size();
        Checks.checkNonnegative(size, "size");
        // Capacity guesses 8 chars per entry, computed in long and capped at 2^30 so the int cast
        // cannot overflow: size 3 gives 24, and size 200,000,000 gives 1,073,741,824.
        StringBuilder result = new StringBuilder((int) Math.min(size * 8L, 1L << 30))
                .append('{');
        boolean firstEntry = true;
        for (Entry<?, ?> entry : entrySet()) {
            // A separator goes before every entry except the first, which gives output like {a=1,
            // b=2}.
            if (!firstEntry)
                result.append(", ");
            firstEntry = false;
            result.append(entry.getKey())
                .append('=')
                .append(entry.getValue());
        }
        return result.append('}').toString();
    }
}
