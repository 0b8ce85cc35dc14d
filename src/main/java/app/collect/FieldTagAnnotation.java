package app.collect;

import app.face.ProtobufTag;

/**
 * The @Protobuf annotation instance (field tag and integer encoding) under this package's name.
 */
public final class FieldTagAnnotation extends ProtobufTag {
  public FieldTagAnnotation(int tag, NumberEncoding intEncoding) {
    super(tag, intEncoding.toIntEncoding());
  }
}
