package app.face;

/** The message type that I7Encoder writes. */
public final class I7Message {
}
