package app.face;

/** The message type that M1Encoder writes. */
public final class M1Message {
}
