package app.collect;

import app.face.ProtobufTag;

/**
 * The @Protobuf annotation instance (field tag and integer encoding) under this package's name.
 */
public final class ProtobufAnnotation extends ProtobufTag {
  public ProtobufAnnotation(int tag, app.collect.IntEncoding intEncoding) {
    super(tag, intEncoding.toIntEncoding());
  }
}
