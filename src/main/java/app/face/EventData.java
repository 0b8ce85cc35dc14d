package app.face;

/** The message type that EventEncoder writes. */
public final class EventData {
}
