// Stands in for Guava's CollectPreconditions.checkNonnegative under the name the copied app.collect maps call.
package app.checks;

public final class Checks {
  private Checks() {
  }

  /** Returns value when it is zero or more, else throws IllegalArgumentException naming it. */
  public static int checkNonnegative(int value, String name) {
    if (value < 0) {
      throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
    }
    return value;
  }
}
