package app.face;

/** The message type that SerializerD writes. */
public final class ModelD {
}
