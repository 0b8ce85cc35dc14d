/*
 * A final class whose only members override equals and hashCode.
 */
package app.core;

public final class EventIdentity {
  @Override
  public final boolean equals(Object other) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
