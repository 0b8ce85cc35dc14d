package app.collect;

/** The message type that ProtoEncoder10 writes. */
public final class ProtoMessage10 {
}
