package app.face;

/** The message type that L1Encoder writes. */
public final class L1Message {
}
