package app.core;

/** The message type that ProtoEncoderThree writes. */
public final class ProtoMessageThree {
}
