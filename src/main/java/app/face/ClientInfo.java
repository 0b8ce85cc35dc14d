package app.face;

/** The message type that ClientInfoEncoder writes. */
public final class ClientInfo {
}
