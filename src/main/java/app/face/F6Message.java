package app.face;

/** The message type that F6Encoder writes. */
public final class F6Message {
}
