package app.collect;

/** The message type that EncoderB4 writes. */
public final class ModelSource {
}
