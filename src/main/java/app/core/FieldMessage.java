package app.core;

/** The message type that FieldAnnotationEncoder writes. */
public final class FieldMessage {
}
