package app.collect;

/** The message type that InteractionEncoderThree writes. */
public final class SevenFieldEvent {
}
