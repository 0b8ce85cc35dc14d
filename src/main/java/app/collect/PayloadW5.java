package app.collect;

/** The message type that EncoderB3 writes. */
public final class PayloadW5 {
}
