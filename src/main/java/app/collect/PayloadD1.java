package app.collect;

/** The message type that EncoderA2 writes. */
public final class PayloadD1 {
}
