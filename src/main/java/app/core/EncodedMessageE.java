package app.core;

/** The message type that TwoTagEncoder writes. */
public final class EncodedMessageE {
}
