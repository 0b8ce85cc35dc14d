package app.core;

/** The message type that TwoTagEncoderB writes. */
public final class EncodedMessageG {
}
