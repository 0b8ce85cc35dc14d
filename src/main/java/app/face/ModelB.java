package app.face;

/** The message type that SerializerB writes. */
public final class ModelB {
}
