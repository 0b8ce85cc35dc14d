package app.core;

/** The message type that ErrorCodeEncoder writes. */
public final class ErrorCodeMessage {
  public Object errorCode;
}
