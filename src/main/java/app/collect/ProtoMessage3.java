package app.collect;

/** The message type that ProtoEncoder3 writes. */
public final class ProtoMessage3 {
}
