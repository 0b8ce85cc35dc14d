package app.core;

/** The message type that SevenTagEncoder writes. */
public final class EncodedMessageD {
}
