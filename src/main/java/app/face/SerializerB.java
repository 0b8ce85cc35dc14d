/*
 * Encoder for ModelB, used through the single shared INSTANCE. Its static block creates a
 * ProtobufTag with the default int encoding for field numbers 1 and 2, and passes only the second,
 * with a fresh map, to AnnotationMaps.putTag.
 */
package app.face;

import app.descriptor.EncoderContext;
import app.descriptor.ValueEncoder;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SerializerB implements ValueEncoder {
    public static final SerializerB INSTANCE;

    static {
        IntEncodingMode intEncodingA = IntEncodingMode.DEFAULT;
        INSTANCE = new SerializerB();
        // The property map of the first field is built but not kept.
        Annotation firstTag = new ProtobufTag(1, intEncodingA);
        Map<Class<? extends Annotation>, Annotation> firstProperties = new HashMap<>();
        firstProperties.put(firstTag.annotationType(), firstTag);
        Collections.unmodifiableMap(new HashMap<>(firstProperties));
        ProtobufTag lastTag = new ProtobufTag(2, intEncodingA);
        HashMap lastProperties = new HashMap<>();
        AnnotationMaps.putTag(lastTag, lastProperties, lastTag, lastProperties);
    }

    @Override
    public final void encode(Object obj, Object ctx) {
        // The casts throw ClassCastException unless obj is a ModelB and ctx an EncoderContext.
        ModelB payload = (ModelB) obj;
        EncoderContext encoderContext = (EncoderContext) ctx;
        throw null;
    }
}
