/*
 * A single shared ValueEncoder whose encode casts the value to ContourData and the context to
 * EncoderContext. Its static block builds ProtobufTag annotations for field tags 1 to 6. It places
 * tags 1 to 5 each in a fresh map keyed by the tag's annotation type.
 */
package app.face;

import app.descriptor.EncoderContext;
import app.descriptor.ValueEncoder;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

public final class LandmarkEncoder implements ValueEncoder {
   public static final LandmarkEncoder INSTANCE;

   static {
      // Every tag shares this mode, which the ProtobufTag constructor converts to the annotation's
      // own IntEncoding.
      IntEncodingMode encoding = IntEncodingMode.DEFAULT;
      INSTANCE = new LandmarkEncoder();
      Annotation tag = new ProtobufTag(1, encoding);
      HashMap fields = new HashMap();
      fields.put(tag.annotationType(), tag);
      Collections.unmodifiableMap(new HashMap(fields));
      tag = new ProtobufTag(2, encoding);
      fields = new HashMap();
      fields.put(tag.annotationType(), tag);
      Collections.unmodifiableMap(new HashMap(fields));
      tag = new ProtobufTag(3, encoding);
      fields = new HashMap();
      fields.put(tag.annotationType(), tag);
      Collections.unmodifiableMap(new HashMap(fields));
      tag = new ProtobufTag(4, encoding);
      fields = new HashMap();
      fields.put(tag.annotationType(), tag);
      Collections.unmodifiableMap(new HashMap(fields));
      tag = new ProtobufTag(5, encoding);
      fields = new HashMap();
      fields.put(tag.annotationType(), tag);
      Collections.unmodifiableMap(new HashMap(fields));
      // Tag 6 is not stored in its map; it is handed, with a new and empty map, to
      // AnnotationMaps.put.
      ProtobufTag lastTag = new ProtobufTag(6, encoding);
      fields = new HashMap();
      AnnotationMaps.put(lastTag, fields, lastTag, fields);
   }

   @Override
   public final void encode(Object value, Object context) {
      ContourData data = (ContourData)value;
      EncoderContext encoderContext = (EncoderContext)context;
      throw null;
   }
}
