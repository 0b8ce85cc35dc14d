/*
 * Provides a single shared ObjectEncoder for F6Message. The static block creates one
 * EncodingAnnotation per field tag with the default encoding, maps the earlier tags by annotation
 * type and passes the final tag to FieldAnnotations.register.
 */
package app.face;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class F6Encoder implements ObjectEncoder {
  /**
   * Set before the tag annotations are created, so it exists even while the rest of the static
   * block runs.
   */
  public static final F6Encoder INSTANCE;

  static {
    // Builds the property maps of field tags 1 to 3.
    AnnotationDefault encoding = AnnotationDefault.DEFAULT;
    INSTANCE = new F6Encoder();
    Annotation tag1 = new EncodingAnnotation(1, encoding);
    Map<Class<? extends Annotation>, Annotation> tag1Properties = new HashMap<>();
    // Keys each tag by its annotationType, the usual key for an annotation property map.
    tag1Properties.put(tag1.annotationType(), tag1);
    Collections.unmodifiableMap(new HashMap<>(tag1Properties));
    Annotation tag2 = new EncodingAnnotation(2, encoding);
    Map<Class<? extends Annotation>, Annotation> tag2Properties = new HashMap<>();
    tag2Properties.put(tag2.annotationType(), tag2);
    Collections.unmodifiableMap(new HashMap<>(tag2Properties));
    EncodingAnnotation tag3 = new EncodingAnnotation(3, encoding);
    HashMap<Class<? extends Annotation>, Annotation> tag3Properties = new HashMap<>();
    // Unlike tags 1 and 2, tag 3 is not put into its map here; the tag and its still empty map go
    // to FieldAnnotations.register instead.
    FieldAnnotations.register(tag3, tag3Properties, tag3, tag3Properties);
  }

  @Override
  public final void encode(Object message, Object context) {
    F6Message f6Message = (F6Message) message;
    ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
    // Encoding always fails with a NullPointerException.
    throw null;
  }
}
