package app.collect;

/** The message type that ProtoEncoder6 writes. */
public final class ProtoMessage6 {
}
