/*
 * Singleton encoder for ProtoMessageOne. Its static block creates field annotations for tags 1 to
 * 3 in the default encoding mode, each in a map keyed by annotation type. The tag 3 annotation and
 * its map go to AnnotationMaps.putAnnotation. encode casts its arguments to ProtoMessageOne and
 * EncoderContext.
 */
package app.core;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtoEncoderOne implements ObjectEncoder {

    public static final ProtoEncoderOne INSTANCE;

    // Builds the field tag annotations; the resulting property maps are not kept.
    static {
        EncodingMode mode = EncodingMode.DEFAULT;
        INSTANCE = new ProtoEncoderOne();
        // Tags 1 and 2 each get an annotation, a map keyed by its type and an unmodifiable copy.
        Annotation field1 = new ProtoFieldAnnotation(1, mode);
        Map map1 = new HashMap<>();
        map1.put(field1.annotationType(), field1);
        Collections.unmodifiableMap(new HashMap<>(map1));
        Annotation field2 = new ProtoFieldAnnotation(2, mode);
        Map map2 = new HashMap<>();
        map2.put(field2.annotationType(), field2);
        Collections.unmodifiableMap(new HashMap<>(map2));
        ProtoFieldAnnotation lastField = new ProtoFieldAnnotation(3, mode);
        HashMap lastMap = new HashMap<>();
        AnnotationMaps.putAnnotation(lastField, lastMap, lastField, lastMap);
    }

    @Override
    public void encode(Object obj, Object ctx) {
        ProtoMessageOne msg = (ProtoMessageOne) obj;
        EncoderContext context = (EncoderContext) ctx;
        throw null;
    }
}
