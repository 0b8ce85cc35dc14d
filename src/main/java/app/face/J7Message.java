package app.face;

/** The message type that J7Encoder writes. */
public final class J7Message {
}
