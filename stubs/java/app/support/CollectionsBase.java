// Stands in for Guava's Sets.hashCodeImpl and Sets.removeAllImpl under the names the copied sets call.
package app.support;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public final class CollectionsBase {
  private CollectionsBase() {
  }

  /** The Set.hashCode contract: the sum of the elements' hash codes, null counting 0. */
  public static int unorderedHashCode(Set<?> set) {
    int hashCode = 0;
    for (Object o : set) {
      hashCode += o != null ? o.hashCode() : 0;
      hashCode = ~~hashCode;
    }
    return hashCode;
  }

  /**
   * Removes every element of collection from set. A larger Set argument is probed per element of
   * set instead of the other way round.
   */
  public static boolean removeAllImpl(Set<?> set, Collection<?> collection) {
    Objects.requireNonNull(collection);
    if (collection instanceof Set && collection.size() > set.size()) {
      boolean changed = false;
      for (Iterator<?> it = set.iterator(); it.hasNext(); ) {
        if (collection.contains(it.next())) {
          it.remove();
          changed = true;
        }
      }
      return changed;
    }
    return removeAllByIterator(set, collection.iterator());
  }

  /** Removes each element the iterator yields from set; true if any was present. */
  public static boolean removeAllByIterator(Set<?> set, Iterator<?> iterator) {
    boolean changed = false;
    while (iterator.hasNext()) {
      changed |= set.remove(iterator.next());
    }
    return changed;
  }
}
