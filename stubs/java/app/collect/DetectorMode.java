// Stands in for ML Kit segmentation's logged detector mode (SelfieSegmenterOptions STREAM_MODE / SINGLE_IMAGE_MODE).
package app.collect;

/** The segmenter's mode as its options log carries it. */
public enum DetectorMode {
  UNKNOWN_MODE,
  STREAM,
  SINGLE_IMAGE
}
