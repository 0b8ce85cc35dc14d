/*
 * Provides a single shared ObjectEncoder for E6Message. Its static block builds EncodingAnnotation
 * objects for field tags 1 and 2 with the default encoding and hands the last tag to
 * FieldAnnotations.register.
 */
package app.face;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class E6Encoder implements ObjectEncoder {
  /**
   * Assigned first in the static block, before any tag annotation is built.
   */
  public static final E6Encoder INSTANCE;

  static {
    // Builds the property maps of field tags 1 and 2.
    AnnotationDefault encoding = AnnotationDefault.DEFAULT;
    INSTANCE = new E6Encoder();
    Annotation tag1 = new EncodingAnnotation(1, encoding);
    Map<Class<? extends Annotation>, Annotation> tag1Properties = new HashMap<>();
    // The map is keyed by the annotation's own type, so a lookup by annotation class finds tag 1.
    tag1Properties.put(tag1.annotationType(), tag1);
    Collections.unmodifiableMap(new HashMap<>(tag1Properties));
    EncodingAnnotation tag2 = new EncodingAnnotation(2, encoding);
    HashMap<Class<? extends Annotation>, Annotation> tag2Properties = new HashMap<>();
    FieldAnnotations.register(tag2, tag2Properties, tag2, tag2Properties);
  }

  @Override
  public final void encode(Object message, Object context) {
    // Both casts throw ClassCastException when given any other message or context type.
    E6Message e6Message = (E6Message) message;
    ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
    // Encoding always fails with a NullPointerException.
    throw null;
  }
}
