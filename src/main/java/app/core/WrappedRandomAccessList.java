package app.core;

import java.util.List;
import java.util.RandomAccess;

/**
 * Only adds the RandomAccess marker, so the delegate should support fast indexing.
 */
public final class WrappedRandomAccessList extends WrappedCollection implements RandomAccess {
  public WrappedRandomAccessList(
      MapBasedMultimap multimap,
      Object key,
      List delegate,
      WrapperInfo ancestor) {
    super(multimap, key, delegate, ancestor);
  }
}
