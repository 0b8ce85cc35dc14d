/*
 * Holds the one encoder that EncoderConfig registers for EventData values. The static block
 * creates the singleton and then protobuf field tags 1 to 5 with the default integer mode. encode
 * casts its untyped arguments to EventData and EncoderContext.
 */
package app.face;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;

public final class EventEncoder implements ObjectEncoder {
  /**
   * Instance paired with EventData.class in EncoderConfig; it is assigned before any tag is built.
   */
  public static final EventEncoder INSTANCE;

  // Builds the field tag annotations 1 to 5; the resulting maps are not kept
  static {
    IntEncodingMode mode = IntEncodingMode.DEFAULT;
    INSTANCE = new EventEncoder();
    Annotation tag1 = new ProtobufTag(1, mode);
    Map map1 = new HashMap<>();
    map1.put(tag1.annotationType(), tag1);
    Collections.unmodifiableMap(new HashMap<>(map1));
    Annotation tag2 = new ProtobufTag(2, mode);
    Map map2 = new HashMap<>();
    map2.put(tag2.annotationType(), tag2);
    Collections.unmodifiableMap(new HashMap<>(map2));
    Annotation tag3 = new ProtobufTag(3, mode);
    Map map3 = new HashMap<>();
    map3.put(tag3.annotationType(), tag3);
    Collections.unmodifiableMap(new HashMap<>(map3));
    Annotation tag4 = new ProtobufTag(4, mode);
    Map map4 = new HashMap<>();
    map4.put(tag4.annotationType(), tag4);
    Collections.unmodifiableMap(new HashMap<>(map4));
    ProtobufTag tag5 = new ProtobufTag(5, mode);
    HashMap map5 = new HashMap<>();
    // Unlike tags 1 to 4, tag 5 and its empty map are passed on to AnnotationMaps.put.
    AnnotationMaps.put(tag5, map5, tag5, map5);
  }

  @Override // app.descriptor.ObjectEncoder
  public final void encode(Object value, Object context) {
    // A value of any other type makes this cast throw ClassCastException, and the same holds for a
    // context that is not an EncoderContext.
    EventData eventData = (EventData) value;
    EncoderContext encoderContext = (EncoderContext) context;
    throw null;
  }
}
