/*
 * Encoder for ModelD, used through the single shared INSTANCE. Its static block creates a
 * ProtobufTag for each of field numbers 1 to 4, all with the default int encoding, and passes only
 * the fourth, together with a fresh map, to AnnotationMaps.putTag.
 */
package app.face;

import app.descriptor.EncoderContext;
import app.descriptor.ValueEncoder;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SerializerD implements ValueEncoder {
    public static final SerializerD INSTANCE;

    static {
        IntEncodingMode intEncodingA = IntEncodingMode.DEFAULT;
        INSTANCE = new SerializerD();
        // The property maps of the earlier fields are built but not kept.
        Annotation firstTag = new ProtobufTag(1, intEncodingA);
        Map<Class<? extends Annotation>, Annotation> firstProperties = new HashMap<>();
        firstProperties.put(firstTag.annotationType(), firstTag);
        Collections.unmodifiableMap(new HashMap<>(firstProperties));
        Annotation secondTag = new ProtobufTag(2, intEncodingA);
        Map<Class<? extends Annotation>, Annotation> secondProperties = new HashMap<>();
        secondProperties.put(secondTag.annotationType(), secondTag);
        Collections.unmodifiableMap(new HashMap<>(secondProperties));
        Annotation thirdTag = new ProtobufTag(3, intEncodingA);
        Map<Class<? extends Annotation>, Annotation> thirdProperties = new HashMap<>();
        thirdProperties.put(thirdTag.annotationType(), thirdTag);
        Collections.unmodifiableMap(new HashMap<>(thirdProperties));
        ProtobufTag lastTag = new ProtobufTag(4, intEncodingA);
        HashMap lastProperties = new HashMap<>();
        // The same tag and map fill both argument pairs of putTag.
        AnnotationMaps.putTag(lastTag, lastProperties, lastTag, lastProperties);
    }

    @Override
    public final void encode(Object obj, Object ctx) {
        // The casts throw ClassCastException unless obj is a ModelD and ctx an EncoderContext; the
        // payload and context are not otherwise read here.
        ModelD payload = (ModelD) obj;
        EncoderContext encoderContext = (EncoderContext) ctx;
        throw null;
    }
}
