package app.face;

import app.face.ProtobufTag;

/**
 * The @Protobuf annotation instance (field tag and integer encoding) under this package's name.
 */
public final class EncodingAnnotation extends ProtobufTag {
  public EncodingAnnotation(int tag, AnnotationDefault intEncoding) {
    super(tag, intEncoding.toIntEncoding());
  }
}
