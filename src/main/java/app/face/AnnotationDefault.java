package app.face;

/**
 * Protobuf.IntEncoding under the name this package's encoders use; only the default is read.
 */
public enum AnnotationDefault {
  DEFAULT;

  /** The Firebase encoding of the same name. */
  public com.google.firebase.encoders.proto.Protobuf.IntEncoding toIntEncoding() {
    return com.google.firebase.encoders.proto.Protobuf.IntEncoding.valueOf(name());
  }
}
