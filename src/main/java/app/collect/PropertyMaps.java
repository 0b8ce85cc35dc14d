package app.collect;

import app.core.AnnotationRegistry;
import app.face.ProtobufTag;
import java.util.HashMap;

/**
 * Puts a field's @Protobuf annotation into its property map (AnnotationRegistry.register).
 */
public final class PropertyMaps {
  private PropertyMaps() {
  }

  public static void store(ProtobufTag annotation, HashMap annotations, ProtobufTag tag, HashMap source) {
    AnnotationRegistry.register(annotation, annotations, tag, source);
  }
}
