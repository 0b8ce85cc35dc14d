/*
 * Base for read-only maps. Every mutator throws UnsupportedOperationException, and the query,
 * equality, hashing and printing methods are built on the subclass's get and size plus three
 * views. The entry, key and value views are built from the subclass's entries the first time they
 * are asked for, then cached in transient fields. Those fields are not serialized, so a
 * deserialized map rebuilds its views lazily. The view builders and toString cast this to BaseMap,
 * so a subclass that is not a BaseMap fails there with ClassCastException.
 */
package app.core;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;
import util.CollectionHelper;

public abstract class AbstractImmutableMap<K, V> implements Map<K, V>, Serializable {
  /**
   * These view caches stay null until first requested. Because they are transient, a deserialized
   * map starts with all three null again.
   */
  @CheckForNull public transient AbstractImmutableSet<Entry<K, V>> entrySetView;
  @CheckForNull public transient AbstractImmutableSet<K> keySetView;
  @CheckForNull public transient AbstractImmutableCollection<V> valuesView;

  /**
   * put, remove, clear and putAll are all final and throw UnsupportedOperationException, so no
   * subclass can make the map writable.
   */
  @Override
  @Deprecated
  @CheckForNull
  public final V put(K k, V v) {
    throw new UnsupportedOperationException();
  }

  @Override
  @Deprecated
  @CheckForNull
  public final V remove(@CheckForNull Object obj) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean containsValue(@CheckForNull Object obj) {
    // This goes through values(), so the first call also builds and caches the values view.
    return values().contains(obj);
  }

  @Override
  @CheckForNull
  public final V getOrDefault(@CheckForNull Object obj, @CheckForNull V v) {
    // A stored null cannot be told apart from a missing key, and both return v. For example, if
    // get yields null and the default is "x", the result is "x".
    V v2 = get(obj);
    return v2 != null ? v2 : v;
  }

  @Override
  public final boolean isEmpty() {
    return size() == 0;
  }

  @Override
  public final AbstractImmutableSet<Entry<K, V>> entrySet() {
    // The cached view is returned when present. Otherwise an EntrySet over BaseMap.entries is
    // built and stored, so later calls get the same object.
    AbstractImmutableSet<Entry<K, V>> abstractImmutableSet = this.entrySetView;
    if (abstractImmutableSet != null) {
      return abstractImmutableSet;
    }
    BaseMap baseMap = (BaseMap) this;
    EntrySet entrySet = new EntrySet(baseMap, baseMap.entries, 1);
    this.entrySetView = entrySet;
    return entrySet;
  }

  @Override
  public final Set<K> keySet() {
    AbstractImmutableSet<K> abstractImmutableSet = this.keySetView;
    if (abstractImmutableSet != null) {
      return abstractImmutableSet;
    }
    BaseMap baseMap = (BaseMap) this;
    // Keys and values wrap the same entries array and differ only in the second constructor
    // argument: 0 here and 1 in values().
    ImmutableArrayList2 immutableArrayList2 = new ImmutableArrayList2(baseMap.entries, 0, 1);
    ImmutableMapKeySet immutableMapKeySet = new ImmutableMapKeySet(baseMap, immutableArrayList2);
    this.keySetView = immutableMapKeySet;
    return immutableMapKeySet;
  }

  @Override
  public final AbstractImmutableCollection<V> values() {
    AbstractImmutableCollection<V> abstractImmutableCollection = this.valuesView;
    if (abstractImmutableCollection != null) {
      return abstractImmutableCollection;
    }
    BaseMap baseMap = (BaseMap) this;
    // The second argument is 1 where keySet() passes 0, over the same entries array; this view is
    // cached and returned unchanged afterwards.
    ImmutableArrayList2 immutableArrayList2 = new ImmutableArrayList2(baseMap.entries, 1, 1);
    this.valuesView = immutableArrayList2;
    return immutableArrayList2;
  }

  @Override
  public final boolean equals(@CheckForNull Object obj) {
    if (obj == this) {
      return true;
    }
    // Any Map qualifies, not only immutable ones, because equality is decided entirely by
    // comparing entry sets.
    return (obj instanceof Map) && entrySet().equals(((Map) obj).entrySet());
  }

  @Override
  public final int hashCode() {
    // The hash is taken over the entry set, the same view that equals compares.
    return CollectionHelper.hashCodeImpl(entrySet());
  }

  @Override
  public final String toString() {
    int size = ((BaseMap) this).size();
    TransportRuntimeLog.checkNonNegative(size, "size");
    // The capacity allows 8 chars per entry, computed in long so a large size cannot overflow int,
    // and capped at 2^30. Size 10 gives 80, while size 300,000,000 gives 2,400,000,000, which is
    // capped to 1,073,741,824.
    StringBuilder sb = new StringBuilder((int) Math.min(size * 8L, 1073741824L));
    sb.append('{');
    // z is true only before the first entry, so ", " is placed between entries and never before
    // the first. An empty map prints {} and a single entry prints {k=v}.
    boolean z = true;
    for (Map.Entry<K, V> entry : entrySet()) {
      if (!z) {
        sb.append(", ");
      }
      z = false;
      sb.append(entry.getKey());
      sb.append('=');
      sb.append(entry.getValue());
    }
    sb.append('}');
    return sb.toString();
  }

  @Override
  @Deprecated
  public final void clear() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean containsKey(@CheckForNull Object obj) {
    // Only get's result is tested, so a key mapped to null would read as absent.
    return get(obj) != null;
  }

  @Override
  @Deprecated
  public final void putAll(Map<? extends K, ? extends V> map) {
    throw new UnsupportedOperationException();
  }

  /**
   * Subclasses supply the lookup. containsKey and getOrDefault rely on it returning null for keys
   * that are not present.
   */
  @Override // java.util.Map
  @CheckForNull
  public abstract V get(@CheckForNull Object obj);
}
