package app.collect;

import app.face.ProtobufTag;

/**
 * The @Protobuf annotation instance (field tag and integer encoding) under this package's name.
 */
public final class Tag extends ProtobufTag {
  public Tag(int tag, Policy intEncoding) {
    super(tag, intEncoding.toIntEncoding());
  }
}
