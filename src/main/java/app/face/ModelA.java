package app.face;

/** The message type that SerializerA writes. */
public final class ModelA {
}
