package app.collect;

/** The message type that InteractionEncoderFive writes. */
public final class ThreeFieldRecord {
}
