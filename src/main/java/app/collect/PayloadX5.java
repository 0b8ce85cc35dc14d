package app.collect;

/** The message type that EncoderC3 writes. */
public final class PayloadX5 {
}
