package app.core;

/** The message type that ProtoEncoderOne writes. */
public final class ProtoMessageOne {
}
