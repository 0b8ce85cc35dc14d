// Stands in for Guava's Preconditions under the name the copied app.core lists call.
package app.core;

import com.google.common.base.Preconditions;

public final class PreconditionUtil {
  private PreconditionUtil() {
  }

  /** Returns index when 0 <= index < size, else throws IndexOutOfBoundsException naming desc. */
  public static int checkElementIndex(int index, int size, String desc) {
    return Preconditions.checkElementIndex(index, size, desc);
  }
}
