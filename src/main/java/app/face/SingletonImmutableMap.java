/*
 * Read-only map that always reports exactly one entry, with its key at entries[0] and its value at
 * entries[1].
 */
package app.face;

import javax.annotation.CheckForNull;

import app.collect.AbstractImmutableMap;

public final class SingletonImmutableMap<K, V> extends AbstractImmutableMap<K, V> {
  public final transient Object[] entries;

  public SingletonImmutableMap(Object[] entries, int size) {
    this.entries = entries;
  }

  @Override
  public final int size() {
    return 1;
  }

  @Override
  @CheckForNull
  public final V get(@CheckForNull Object key) {
    Object[] entries = this.entries;
    Object value = null;
    if (key != null) {
      Object firstKey = entries[0];
      firstKey.getClass();
      if (firstKey.equals(key)) {
        value = entries[1];
        value.getClass();
      }
    }
    if (value == null) {
      return null;
    }
    return (V) value;
  }
}
