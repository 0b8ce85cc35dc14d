package app.face;

/** The message type that LandmarkEncoder writes. */
public final class ContourData {
}
