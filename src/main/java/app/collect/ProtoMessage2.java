package app.collect;

/** The message type that ProtoEncoder2 writes. */
public final class ProtoMessage2 {
}
