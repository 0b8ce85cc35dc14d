package app.collect;

/** The message type that ProtoEncoder8 writes. */
public final class ProtoMessage8 {
}
