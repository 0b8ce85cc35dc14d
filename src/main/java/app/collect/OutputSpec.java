package app.collect;

/** The message type that EncoderC4 writes. */
public final class OutputSpec {
}
