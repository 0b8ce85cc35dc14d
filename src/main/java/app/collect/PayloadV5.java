package app.collect;

/** The message type that EncoderA3 writes. */
public final class PayloadV5 {
}
