/*
 * Accepts exactly the integers 0, 1, 2 and 3 and rejects every other value.
 */
package app.face;

public final class ValueInRange0To3 implements ValueVerifier {
  public static final ValueVerifier INSTANCE = new ValueInRange0To3();

  @Override // app.face.ValueVerifier
  public final boolean isInRange(int value) {
    return value == 0 || value == 1 || value == 2 || value == 3;
  }
}
