package app.collect;

/** The message type that EncoderC2 writes. */
public final class PayloadF1 {
}
