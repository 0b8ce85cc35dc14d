package app.common;

import androidx.annotation.Nullable;

/**
 * Guava's Objects.equal under the name the copied ML Kit classes call.
 */
public final class Equality {
  private Equality() {
  }

  public static boolean equal(@Nullable Object a, @Nullable Object b) {
    return com.google.common.base.Objects.equal(a, b);
  }
}
