package app.core;

/** The message type that ThreeTagEncoderB writes. */
public final class EncodedMessageB {
}
