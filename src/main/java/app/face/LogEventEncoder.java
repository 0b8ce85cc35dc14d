/*
 * Encodes a LogEvent into three protobuf fields through an EncoderContext. The static block builds
 * a FieldDescriptor for each field, binding its name to a ProtobufTag (1 options, 2 eventType, 3
 * errorCode) with the default integer mode. encode then adds the fields in tag order.
 */
package app.face;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;

import app.descriptor.EncoderContext;
import app.descriptor.FieldDescriptor;
import app.descriptor.ObjectEncoder;
import encoding.PropertyMaps;

public final class LogEventEncoder implements ObjectEncoder {
  /**
   * Singleton that EncoderConfig registers for LogEvent.class.
   */
  public static final LogEventEncoder INSTANCE;
  /**
   * Carries tag 1 under the name options. The annotation map is copied through
   * PropertyMaps.copyOf, so the local HashMap can be dropped.
   */
  public static final FieldDescriptor OPTIONS_DESCRIPTOR;
  public static final FieldDescriptor EVENTTYPE_DESCRIPTOR;
  public static final FieldDescriptor ERRORCODE_DESCRIPTOR;

  static {
    IntEncodingMode mode = IntEncodingMode.DEFAULT;
    INSTANCE = new LogEventEncoder();
    Annotation tag1 = new ProtobufTag(1, mode);
    HashMap map1 = new HashMap<>();
    map1.put(tag1.annotationType(), tag1);
    OPTIONS_DESCRIPTOR = new FieldDescriptor("options", PropertyMaps.copyOf(map1), null);
    Annotation tag2 = new ProtobufTag(2, mode);
    HashMap map2 = new HashMap<>();
    map2.put(tag2.annotationType(), tag2);
    EVENTTYPE_DESCRIPTOR = new FieldDescriptor("eventType", PropertyMaps.copyOf(map2), null);
    Annotation tag3 = new ProtobufTag(3, mode);
    HashMap map3 = new HashMap<>();
    map3.put(tag3.annotationType(), tag3);
    // Tag 3 is the last descriptor, and encode uses all three that are built here.
    ERRORCODE_DESCRIPTOR = new FieldDescriptor("errorCode", PropertyMaps.copyOf(map3), null);
  }

  @Override // app.descriptor.ObjectEncoder
  public final void encode(Object value, Object context) throws IOException {
    // The cast throws ClassCastException if the value is not a LogEvent.
    LogEvent logEvent = (LogEvent) value;
    EncoderContext encoderContext = (EncoderContext) context;
    // The options field is written under tag 1 and errorCode under tag 3.
    encoderContext.add(OPTIONS_DESCRIPTOR, logEvent.options);
    encoderContext.add(EVENTTYPE_DESCRIPTOR, null);
    encoderContext.add(ERRORCODE_DESCRIPTOR, logEvent.errorCode);
  }
}
