package app.collect;

/** The message type that InteractionEncoderEight writes. */
public final class ThreeFieldMessage {
}
