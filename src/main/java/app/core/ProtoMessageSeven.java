package app.core;

/** The message type that ProtoEncoderSeven writes. */
public final class ProtoMessageSeven {
}
