/*
 * Singleton encoder for ProtoMessageFour. Its static block creates field annotations for tags 1 to
 * 5 in the default encoding mode, each placed in a map keyed by its annotation type. The tag 5
 * annotation and its map are passed to AnnotationMaps.putAnnotation. encode casts its arguments to
 * ProtoMessageFour and EncoderContext.
 */
package app.core;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtoEncoderFour implements ObjectEncoder {

    public static final ProtoEncoderFour INSTANCE;

    // Builds the field tag annotations; the resulting property maps are not kept.
    static {
        EncodingMode mode = EncodingMode.DEFAULT;
        INSTANCE = new ProtoEncoderFour();
        // Tags 1 to 4 repeat the same steps: build the annotation, key it by its annotation type,
        // then take an unmodifiable copy of the map.
        Annotation field1 = new ProtoFieldAnnotation(1, mode);
        Map map1 = new HashMap<>();
        map1.put(field1.annotationType(), field1);
        Collections.unmodifiableMap(new HashMap<>(map1));
        Annotation field2 = new ProtoFieldAnnotation(2, mode);
        Map map2 = new HashMap<>();
        map2.put(field2.annotationType(), field2);
        Collections.unmodifiableMap(new HashMap<>(map2));
        Annotation field3 = new ProtoFieldAnnotation(3, mode);
        Map map3 = new HashMap<>();
        map3.put(field3.annotationType(), field3);
        Collections.unmodifiableMap(new HashMap<>(map3));
        Annotation field4 = new ProtoFieldAnnotation(4, mode);
        Map map4 = new HashMap<>();
        map4.put(field4.annotationType(), field4);
        Collections.unmodifiableMap(new HashMap<>(map4));
        ProtoFieldAnnotation lastField = new ProtoFieldAnnotation(5, mode);
        HashMap lastMap = new HashMap<>();
        AnnotationMaps.putAnnotation(lastField, lastMap, lastField, lastMap);
    }

    @Override
    public void encode(Object obj, Object ctx) {
        // Any other message type fails here with ClassCastException.
        ProtoMessageFour msg = (ProtoMessageFour) obj;
        EncoderContext context = (EncoderContext) ctx;
        throw null;
    }
}
