/*
 * Base for read-only sets. Equality against any Set is size plus containsAll, and the hash is
 * computed by CollectionHelper over this set.
 */
package app.core;

import java.util.Set;

import javax.annotation.CheckForNull;
import util.CollectionHelper;

public abstract class AbstractImmutableSet<E> extends AbstractImmutableCollection<E> implements Set<E> {
  /**
   * Transient, so this is null again after deserialization.
   */
  @CheckForNull public transient SetList<E> asList;

  @Override // java.util.Set, java.util.Collection, java.lang.Object
  public final boolean equals(@CheckForNull Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof Set) {
      Set set = (Set) obj;
      try {
        // Equal sizes plus this set containing every element of the other means equal. A
        // NullPointerException or ClassCastException raised during the check is caught and treated
        // as unequal.
        if (size() != set.size() || !containsAll(set)) {
          return false;
        }
        return true;
      } catch (NullPointerException | ClassCastException unused) {
      }
    }
    return false;
  }

  @Override // java.util.Set, java.util.Collection, java.lang.Object
  public final int hashCode() {
    return CollectionHelper.hashCodeImpl(this);
  }
}
