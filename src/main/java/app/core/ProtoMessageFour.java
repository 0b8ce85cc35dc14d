package app.core;

/** The message type that ProtoEncoderFour writes. */
public final class ProtoMessageFour {
}
