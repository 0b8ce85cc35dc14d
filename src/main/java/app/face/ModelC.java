package app.face;

/** The message type that SerializerC writes. */
public final class ModelC {
}
