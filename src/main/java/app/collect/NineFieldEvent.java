package app.collect;

/** The message type that InteractionEncoderSix writes. */
public final class NineFieldEvent {
}
