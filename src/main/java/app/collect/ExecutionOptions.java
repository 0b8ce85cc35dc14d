package app.collect;

/** The message type that EncoderA4 writes. */
public final class ExecutionOptions {
}
