package app.core;

/** The message type that ProtoEncoderFive writes. */
public final class ProtoMessageFive {
}
