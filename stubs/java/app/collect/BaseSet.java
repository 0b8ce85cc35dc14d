// Stands in for Guava's Sets.ImprovedAbstractSet, the base of the copied MapEntrySetBase.
package app.collect;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Objects;

public abstract class BaseSet<E> extends AbstractSet<E> {
  /** AbstractSet's retainAll, refusing a null argument up front. */
  @Override
  public boolean retainAll(Collection<?> collection) {
    return super.retainAll(Objects.requireNonNull(collection));
  }
}
