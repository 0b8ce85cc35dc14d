package app.face;

/** The message type that E6Encoder writes. */
public final class E6Message {
}
