// Stands in for Guava's Sets.hashCodeImpl under the name the copied AbstractImmutableSet calls.
package app.support;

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
}
