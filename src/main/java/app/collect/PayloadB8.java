package app.collect;

/** The message type that EncoderB5 writes. */
public final class PayloadB8 {
}
