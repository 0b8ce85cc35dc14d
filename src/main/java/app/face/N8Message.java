package app.face;

/** The message type that N8Encoder writes. */
public final class N8Message {
}
