package app.collect;

/** The message type that InteractionEncoderSeven writes. */
public final class SevenFieldRecord {
}
