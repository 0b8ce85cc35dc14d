package app.core;

/** The message type that SixTagEncoder writes. */
public final class EncodedMessageC {
}
