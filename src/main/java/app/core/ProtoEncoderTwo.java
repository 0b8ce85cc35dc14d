/*
 * Singleton encoder for ProtoMessageTwo. Its static block creates field annotations for tags 1 and
 * 2 in the default encoding mode, each in a map keyed by annotation type. Tag 2 and its map go to
 * AnnotationMaps.putAnnotation. encode casts its arguments to ProtoMessageTwo and EncoderContext.
 */
package app.core;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtoEncoderTwo implements ObjectEncoder {

    public static final ProtoEncoderTwo INSTANCE;

    // Builds the field tag annotations; the resulting property maps are not kept.
    static {
        EncodingMode mode = EncodingMode.DEFAULT;
        INSTANCE = new ProtoEncoderTwo();
        Annotation field1 = new ProtoFieldAnnotation(1, mode);
        Map map1 = new HashMap<>();
        map1.put(field1.annotationType(), field1);
        Collections.unmodifiableMap(new HashMap<>(map1));
        ProtoFieldAnnotation lastField = new ProtoFieldAnnotation(2, mode);
        HashMap lastMap = new HashMap<>();
        AnnotationMaps.putAnnotation(lastField, lastMap, lastField, lastMap);
    }

    @Override
    public void encode(Object obj, Object ctx) {
        ProtoMessageTwo msg = (ProtoMessageTwo) obj;
        EncoderContext context = (EncoderContext) ctx;
        throw null;
    }
}
