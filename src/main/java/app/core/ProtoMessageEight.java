package app.core;

/** The message type that ProtoEncoderEight writes. */
public final class ProtoMessageEight {
}
