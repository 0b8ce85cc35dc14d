package app.core;

import app.face.ProtobufTag;
import java.util.HashMap;

/**
 * Puts a field's @Protobuf annotation into its property map (AnnotationRegistry.register).
 */
public final class AnnotationMaps {
  private AnnotationMaps() {
  }

  public static void putAnnotation(ProtobufTag annotation, HashMap annotations, ProtobufTag tag, HashMap source) {
    AnnotationRegistry.register(annotation, annotations, tag, source);
  }
}
