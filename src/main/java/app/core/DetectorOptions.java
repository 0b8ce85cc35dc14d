/*
 * Copies five settings out of a ComponentBuilder into final boxed fields, casting each one. A
 * builder field of the wrong type fails with ClassCastException, while a null is kept as null.
 */
package app.core;

import builders.ComponentBuilder;

public final class DetectorOptions {
  public final Long timestamp;
  public final TrackingMode mode;
  public final Boolean smoothingEnabled;
  public final Boolean contoursEnabled;
  public final Boolean classificationEnabled;

  public DetectorOptions(ComponentBuilder builder) {
      timestamp = (Long) builder.timestamp;
      mode = (TrackingMode) builder.mode;
      smoothingEnabled = (Boolean) builder.smoothingEnabled;
      contoursEnabled = (Boolean) builder.contoursEnabled;
      classificationEnabled = (Boolean) builder.classificationEnabled;
  }
}
