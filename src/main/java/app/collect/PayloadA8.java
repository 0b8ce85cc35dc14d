package app.collect;

/** The message type that EncoderA5 writes. */
public final class PayloadA8 {
}
