package app.collect;

import androidx.annotation.Nullable;

/**
 * Guava's Objects.equal under the name the copied ML Kit classes call.
 */
public final class ValueEquality {
  private ValueEquality() {
  }

  public static boolean equal(@Nullable Object a, @Nullable Object b) {
    return com.google.common.base.Objects.equal(a, b);
  }
}
