package app.collect;

/** The message type that InteractionEncoderTwo writes. */
public final class ThreeFieldEvent {
}
