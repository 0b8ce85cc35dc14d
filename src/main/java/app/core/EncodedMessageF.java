package app.core;

/** The message type that FourTagEncoder writes. */
public final class EncodedMessageF {
}
