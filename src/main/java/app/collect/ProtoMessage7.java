package app.collect;

/** The message type that ProtoEncoder7 writes. */
public final class ProtoMessage7 {
}
