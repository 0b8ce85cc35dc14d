package app.face;

/** The message type that ContourEncoder writes. */
public final class FrameData {
}
