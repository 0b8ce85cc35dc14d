package app.core;

import app.face.ProtobufTag;

/**
 * The @Protobuf annotation instance (field tag and integer encoding) under this package's name.
 */
public final class FieldTag extends ProtobufTag {
  public FieldTag(int tag, AnnotationDefault intEncoding) {
    super(tag, intEncoding.toIntEncoding());
  }
}
