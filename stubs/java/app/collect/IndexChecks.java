// Stands in for Guava's Preconditions index checks under the name the copied ImmutableList2 calls.
package app.collect;

import com.google.common.base.Preconditions;

public final class IndexChecks {
  private IndexChecks() {
  }

  /** The message for a bad cursor position index in [0, size] (Guava's badPositionIndex). */
  public static String checkElementIndex(int index, int size, String desc) {
    if (index < 0) {
      return desc + " (" + index + ") must not be negative";
    } else if (size < 0) {
      throw new IllegalArgumentException("negative size: " + size);
    } else {
      return desc + " (" + index + ") must not be greater than size (" + size + ")";
    }
  }

  /** Throws IndexOutOfBoundsException unless 0 <= start <= end <= size. */
  public static void checkPositionIndexes(int start, int end, int size) {
    Preconditions.checkPositionIndexes(start, end, size);
  }
}
