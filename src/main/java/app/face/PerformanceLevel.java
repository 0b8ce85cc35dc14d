/*
 * Performance setting whose wire number comes from value, with unknown as 0.
 */
package app.face;

public enum PerformanceLevel implements NumericEnum {
  UNKNOWN_PERFORMANCE(0),
  FAST(1),
  ACCURATE(2);
  
  public final int value;

  PerformanceLevel(int value) {
    this.value = value;
  }

  @Override // app.face.NumericEnum
  public final int getNumber() {
    return this.value;
  }
}
