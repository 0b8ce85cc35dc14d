package app.face;

/** The message type that M8Encoder writes. */
public final class M8Message {
}
