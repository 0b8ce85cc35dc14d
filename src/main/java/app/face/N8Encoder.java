/*
 * Provides the shared ObjectEncoder for N8Message. At class load it creates EncodingAnnotation
 * objects for four field tags with the default encoding. Tags 1 to 3 each go into a one-entry map
 * keyed by annotation type, and tag 4 is handed to FieldAnnotations.register.
 */
package app.face;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class N8Encoder implements ObjectEncoder {
  /**
   * The single instance, created before any tag annotation.
   */
  public static final N8Encoder INSTANCE;

  static {
    // Builds the property maps of field tags 1 to 4.
    AnnotationDefault encoding = AnnotationDefault.DEFAULT;
    INSTANCE = new N8Encoder();
    Annotation tag1 = new EncodingAnnotation(1, encoding);
    Map<Class<? extends Annotation>, Annotation> tag1Properties = new HashMap<>();
    // Keying by annotationType lets a lookup by annotation class find the tag.
    tag1Properties.put(tag1.annotationType(), tag1);
    Collections.unmodifiableMap(new HashMap<>(tag1Properties));
    Annotation tag2 = new EncodingAnnotation(2, encoding);
    Map<Class<? extends Annotation>, Annotation> tag2Properties = new HashMap<>();
    tag2Properties.put(tag2.annotationType(), tag2);
    Collections.unmodifiableMap(new HashMap<>(tag2Properties));
    Annotation tag3 = new EncodingAnnotation(3, encoding);
    Map<Class<? extends Annotation>, Annotation> tag3Properties = new HashMap<>();
    // The third and last direct put; it follows the same pattern as tags 1 and 2.
    tag3Properties.put(tag3.annotationType(), tag3);
    Collections.unmodifiableMap(new HashMap<>(tag3Properties));
    EncodingAnnotation tag4 = new EncodingAnnotation(4, encoding);
    HashMap<Class<? extends Annotation>, Annotation> tag4Properties = new HashMap<>();
    // Tag 4 is not put into its map. The tag and its empty HashMap are passed to
    // FieldAnnotations.register instead.
    FieldAnnotations.register(tag4, tag4Properties, tag4, tag4Properties);
  }

  @Override
  public final void encode(Object message, Object context) {
    // Passing any other message class or context type makes these casts throw ClassCastException.
    N8Message n8Message = (N8Message) message;
    ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
    // Encoding always fails with a NullPointerException.
    throw null;
  }
}
