package app.face;

/** The message type that LogEventEncoder writes. */
public final class LogEvent {
  public Object options;
  public Object errorCode;
}
