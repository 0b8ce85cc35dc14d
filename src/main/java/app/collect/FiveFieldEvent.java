package app.collect;

/** The message type that InteractionEncoderTen writes. */
public final class FiveFieldEvent {
}
