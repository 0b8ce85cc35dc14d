package app.collect;

/** The message type that ProtoEncoder1 writes. */
public final class ProtoMessage1 {
}
