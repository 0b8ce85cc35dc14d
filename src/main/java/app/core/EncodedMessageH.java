package app.core;

/** The message type that ThreeTagEncoderC writes. */
public final class EncodedMessageH {
}
