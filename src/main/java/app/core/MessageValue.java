package app.core;

/** The message type that MessageAnnotationEncoder writes. */
public final class MessageValue {
}
