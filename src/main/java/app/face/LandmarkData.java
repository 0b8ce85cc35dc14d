package app.face;

/** The message type that FaceEncoder writes. */
public final class LandmarkData {
}
