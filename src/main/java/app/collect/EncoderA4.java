/*
 * ObjectEncoder singleton for ExecutionOptions objects. Its static initializer creates protobuf
 * field annotations for tags 1 and 2 with the default integer encoding. It then passes the tag-2
 * annotation and an empty HashMap to PropertyMaps.store.
 */
package app.collect;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class EncoderA4 implements ObjectEncoder {
    public static final EncoderA4 INSTANCE;

    // Property maps for each protobuf field tag
    static {
        IntEncoding encoding = IntEncoding.DEFAULT;
        INSTANCE = new EncoderA4();
        // The tag-1 annotation goes into a single-entry map keyed by its annotation type.
        Annotation annotation1 = new ProtobufAnnotation(1, encoding);
        Map map1 = new HashMap<>();
        map1.put(annotation1.annotationType(), annotation1);
        Collections.unmodifiableMap(new HashMap<>(map1));
        ProtobufAnnotation lastAnnotation = new ProtobufAnnotation(2, encoding);
        HashMap lastMap = new HashMap<>();
        PropertyMaps.store(lastAnnotation, lastMap, lastAnnotation, lastMap);
    }

    @Override
    public final void encode(Object object, Object context) {
        // A wrong object or context type fails here with ClassCastException.
        ExecutionOptions payload = (ExecutionOptions) object;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
}
