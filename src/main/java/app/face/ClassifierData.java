package app.face;

/** The message type that ClassifierEncoder writes. */
public final class ClassifierData {
}
