package app.core;

import app.face.ProtobufTag;

/**
 * The @Protobuf annotation instance (field tag and integer encoding) under this package's name.
 */
public final class ProtoFieldAnnotation extends ProtobufTag {
  public ProtoFieldAnnotation(int tag, EncodingMode intEncoding) {
    super(tag, intEncoding.toIntEncoding());
  }
}
