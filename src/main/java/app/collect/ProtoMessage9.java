package app.collect;

/** The message type that ProtoEncoder9 writes. */
public final class ProtoMessage9 {
}
