package app.face;

import app.core.AnnotationRegistry;
import java.util.HashMap;

/**
 * Puts a field's @Protobuf annotation into its property map (AnnotationRegistry.register).
 */
public final class FieldAnnotations {
  private FieldAnnotations() {
  }

  public static void register(ProtobufTag annotation, HashMap annotations, ProtobufTag tag, HashMap source) {
    AnnotationRegistry.register(annotation, annotations, tag, source);
  }
}
