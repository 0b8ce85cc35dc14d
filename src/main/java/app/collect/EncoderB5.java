/*
 * ObjectEncoder singleton for PayloadB8 objects, the widest of these encoders, with eight protobuf
 * field tags. Its static initializer creates annotations for tags 1 to 8, all using the default
 * integer encoding. Tags 1 to 7 are each wrapped in a single-entry map. The tag-8 annotation, with
 * a fresh empty HashMap, is then passed to PropertyMaps.store.
 */
package app.collect;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class EncoderB5 implements ObjectEncoder {
    public static final EncoderB5 INSTANCE;

    // Property maps for each protobuf field tag
    static {
        IntEncoding encoding = IntEncoding.DEFAULT;
        INSTANCE = new EncoderB5();
        // Tags 1 to 7 repeat this pattern: an annotation and a one-entry map keyed by the
        // annotation's own type, then an unmodifiable copy of that map.
        Annotation annotation1 = new ProtobufAnnotation(1, encoding);
        Map map1 = new HashMap<>();
        map1.put(annotation1.annotationType(), annotation1);
        Collections.unmodifiableMap(new HashMap<>(map1));
        Annotation annotation2 = new ProtobufAnnotation(2, encoding);
        Map map2 = new HashMap<>();
        map2.put(annotation2.annotationType(), annotation2);
        Collections.unmodifiableMap(new HashMap<>(map2));
        Annotation annotation3 = new ProtobufAnnotation(3, encoding);
        Map map3 = new HashMap<>();
        map3.put(annotation3.annotationType(), annotation3);
        Collections.unmodifiableMap(new HashMap<>(map3));
        Annotation annotation4 = new ProtobufAnnotation(4, encoding);
        Map map4 = new HashMap<>();
        map4.put(annotation4.annotationType(), annotation4);
        Collections.unmodifiableMap(new HashMap<>(map4));
        Annotation annotation5 = new ProtobufAnnotation(5, encoding);
        Map map5 = new HashMap<>();
        map5.put(annotation5.annotationType(), annotation5);
        Collections.unmodifiableMap(new HashMap<>(map5));
        Annotation annotation6 = new ProtobufAnnotation(6, encoding);
        Map map6 = new HashMap<>();
        map6.put(annotation6.annotationType(), annotation6);
        Collections.unmodifiableMap(new HashMap<>(map6));
        Annotation annotation7 = new ProtobufAnnotation(7, encoding);
        Map map7 = new HashMap<>();
        map7.put(annotation7.annotationType(), annotation7);
        Collections.unmodifiableMap(new HashMap<>(map7));
        ProtobufAnnotation lastAnnotation = new ProtobufAnnotation(8, encoding);
        HashMap lastMap = new HashMap<>();
        // Only tag 8 reaches store, given as the same annotation and map in both argument pairs.
        PropertyMaps.store(lastAnnotation, lastMap, lastAnnotation, lastMap);
    }

    @Override
    public final void encode(Object object, Object context) {
        // Casting first means a wrong object or context type fails with ClassCastException.
        PayloadB8 payload = (PayloadB8) object;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
}
