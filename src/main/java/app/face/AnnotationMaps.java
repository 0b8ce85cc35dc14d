/*
 * Offers two entry points, put and putTag, which both pass their four arguments unchanged to
 * AnnotationRegistry.register. Either one can be used wherever a field's annotation is recorded.
 */
package app.face;

import app.core.AnnotationRegistry;
import java.util.HashMap;

/**
 * Puts a field's @Protobuf annotation into its property map (AnnotationRegistry.register).
 */
public final class AnnotationMaps {
  private AnnotationMaps() {
  }

  public static void put(ProtobufTag annotation, HashMap annotations, ProtobufTag tag, HashMap source) {
    AnnotationRegistry.register(annotation, annotations, tag, source);
  }

  public static void putTag(ProtobufTag annotation, HashMap annotations, ProtobufTag tag, HashMap source) {
    AnnotationRegistry.register(annotation, annotations, tag, source);
  }
}
