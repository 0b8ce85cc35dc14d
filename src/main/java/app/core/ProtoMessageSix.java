package app.core;

/** The message type that ProtoEncoderSix writes. */
public final class ProtoMessageSix {
}
