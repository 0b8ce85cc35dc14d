/*
 * KeyedListMap that also carries the RandomAccess marker, passing all four constructor arguments
 * straight to the superclass.
 */
package app.core;

import java.util.List;
import java.util.RandomAccess;

import app.collect.MapBasedMultimap;

public final class WrappedRandomAccessList extends KeyedListMap implements RandomAccess {
  public WrappedRandomAccessList(
      MapBasedMultimap multimap,
      Object key,
      List delegate,
      KeyedListMap ancestor) {
    super(multimap, key, delegate, ancestor);
  }
}
