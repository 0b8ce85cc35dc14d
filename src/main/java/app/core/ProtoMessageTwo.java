package app.core;

/** The message type that ProtoEncoderTwo writes. */
public final class ProtoMessageTwo {
}
