package app.core;

/** The message type that ThreeTagEncoderA writes. */
public final class EncodedMessageA {
}
