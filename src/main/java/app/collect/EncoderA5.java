/*
 * ObjectEncoder singleton for PayloadA8 objects. Its static initializer creates protobuf field
 * annotations for tags 3, 4 and 5 using the default integer encoding. It then passes the tag-5
 * annotation and a fresh empty HashMap to PropertyMaps.store.
 */
package app.collect;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class EncoderA5 implements ObjectEncoder {
    public static final EncoderA5 INSTANCE;

    // Property maps for each protobuf field tag
    static {
        IntEncoding encoding = IntEncoding.DEFAULT;
        INSTANCE = new EncoderA5();
        // Numbering here starts at tag 3. Each annotation goes into a single-entry map keyed by
        // its annotation type.
        Annotation annotation1 = new ProtobufAnnotation(3, encoding);
        Map map1 = new HashMap<>();
        map1.put(annotation1.annotationType(), annotation1);
        Collections.unmodifiableMap(new HashMap<>(map1));
        Annotation annotation2 = new ProtobufAnnotation(4, encoding);
        Map map2 = new HashMap<>();
        map2.put(annotation2.annotationType(), annotation2);
        Collections.unmodifiableMap(new HashMap<>(map2));
        ProtobufAnnotation lastAnnotation = new ProtobufAnnotation(5, encoding);
        HashMap lastMap = new HashMap<>();
        PropertyMaps.store(lastAnnotation, lastMap, lastAnnotation, lastMap);
    }

    @Override
    public final void encode(Object object, Object context) {
        // Casting first means a wrong object or context type fails with ClassCastException.
        PayloadA8 payload = (PayloadA8) object;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
}
