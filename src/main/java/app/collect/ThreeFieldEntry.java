package app.collect;

/** The message type that InteractionEncoderFour writes. */
public final class ThreeFieldEntry {
}
