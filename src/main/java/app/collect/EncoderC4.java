/*
 * ObjectEncoder singleton for OutputSpec objects. Its static initializer creates one protobuf
 * field annotation per tag, 1 to 5, each using the default integer encoding. It then passes the
 * tag-5 annotation and a fresh empty HashMap to PropertyMaps.store.
 */
package app.collect;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class EncoderC4 implements ObjectEncoder {
    public static final EncoderC4 INSTANCE;

    // Property maps for each protobuf field tag
    static {
        IntEncoding encoding = IntEncoding.DEFAULT;
        INSTANCE = new EncoderC4();
        // Tags 1 to 4 each get an annotation plus a single-entry map keyed by its annotation type,
        // followed by an unmodifiable copy.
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
        ProtobufAnnotation lastAnnotation = new ProtobufAnnotation(5, encoding);
        HashMap lastMap = new HashMap<>();
        // Only the last tag reaches store, given as the same annotation and map in both argument
        // pairs.
        PropertyMaps.store(lastAnnotation, lastMap, lastAnnotation, lastMap);
    }

    @Override
    public final void encode(Object object, Object context) {
        // Casting first means a wrong object or context type fails with ClassCastException.
        OutputSpec payload = (OutputSpec) object;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
}
