/*
 * Exposes the keys of an immutable map as a set. Membership and size come from the map, while
 * iteration and array copies come from the separate key list. Both must therefore hold the same
 * keys, or contains and iteration will disagree.
 */
package app.core;

import java.util.Iterator;

import javax.annotation.CheckForNull;

import app.collect.AbstractImmutableMap;
import app.collect.AbstractImmutableSet;
import app.collect.ImmutableList2;

public final class ImmutableMapKeySet<K> extends AbstractImmutableSet<K> {
  public final transient AbstractImmutableMap<K, ?> map;
  public final transient ImmutableList2<K> keyList;

  @Override
  public final boolean contains(@CheckForNull Object o) {
    // Membership is decided only by a non-null lookup result.
    return map.get(o) != null;
  }

  @Override
  public final int copyIntoArray(Object[] dst, int offset) {
    return keyList.copyIntoArray(dst, offset);
  }

  @Override
  public final Iterator iterator() {
    return keyList.listIterator(0);
  }

  @Override
  public final int size() {
    return map.size();
  }

  public ImmutableMapKeySet(AbstractImmutableMap<K, ?> immutableMap, ImmutableList2<K> setList) {
    super();
    map = immutableMap;
    keyList = setList;
  }
}
