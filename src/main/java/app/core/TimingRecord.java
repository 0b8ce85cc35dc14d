/*
 * Six nullable Long timing fields, all left null by a constructor that ignores its argument.
 */
package app.core;

public final class TimingRecord {
  public Long eventTimeMs;
  public Long eventTimezoneOffsetMs;
  public Long maxRetryMs;
  public Long networkTimeMs;
  public Long networkUptimeMs;
  public Long uptimeMs;

  public TimingRecord(int i) {}
}
