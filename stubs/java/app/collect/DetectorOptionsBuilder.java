// Stands in for the ML Kit segmenter-options log builder that app.collect.DetectorOptions is built from.
package app.collect;

/** Values set one by one, then copied (and type-checked) by new DetectorOptions(builder). */
public final class DetectorOptionsBuilder {
  public Object mode;
  public Object streamModeSmoothingRatio;
  public Object rawSizeMaskEnabled;
}
