package app.collect;

/** The message type that ProtoEncoder4 writes. */
public final class ProtoMessage4 {
}
