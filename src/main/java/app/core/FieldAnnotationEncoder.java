/*
 * Holds one shared ValueEncoder for FieldMessage values, whose static initializer builds
 * EncodingAnnotation objects numbered 1 to 5, all with AnnotationDefault.DEFAULT, each stored in a
 * HashMap keyed by its annotationType(). The first four are placed directly and copied into
 * unmodifiable maps; the fifth is registered through AnnotationMapBuilder.putAnnotation. INSTANCE
 * is assigned last, after all of these steps have run.
 */
package app.core;

import app.descriptor.EncoderContext;
import app.descriptor.ValueEncoder;

import java.util.Collections;
import java.util.HashMap;

public final class FieldAnnotationEncoder implements ValueEncoder {
    public static final FieldAnnotationEncoder INSTANCE;

    static {
        AnnotationDefault annotationDefault = AnnotationDefault.DEFAULT;
        HashMap hashMap = new HashMap();
        EncodingAnnotation encodingAnnotation = new EncodingAnnotation(1, annotationDefault);
        hashMap.put(encodingAnnotation.annotationType(), encodingAnnotation);
        Collections.unmodifiableMap(new HashMap(hashMap));
        HashMap hashMap2 = new HashMap();
        EncodingAnnotation encodingAnnotation2 = new EncodingAnnotation(2, annotationDefault);
        hashMap2.put(encodingAnnotation2.annotationType(), encodingAnnotation2);
        Collections.unmodifiableMap(new HashMap(hashMap2));
        HashMap hashMap3 = new HashMap();
        EncodingAnnotation encodingAnnotation3 = new EncodingAnnotation(3, annotationDefault);
        hashMap3.put(encodingAnnotation3.annotationType(), encodingAnnotation3);
        Collections.unmodifiableMap(new HashMap(hashMap3));
        HashMap hashMap4 = new HashMap();
        EncodingAnnotation encodingAnnotation4 = new EncodingAnnotation(4, annotationDefault);
        hashMap4.put(encodingAnnotation4.annotationType(), encodingAnnotation4);
        Collections.unmodifiableMap(new HashMap(hashMap4));
        EncodingAnnotation encodingAnnotation5 = new EncodingAnnotation(5, annotationDefault);
        HashMap hashMap5 = new HashMap();
        // Unlike the first four, the fifth annotation goes to AnnotationMapBuilder.putAnnotation,
        // with the same annotation and the same map each passed in two argument positions.
        AnnotationMapBuilder.putAnnotation(encodingAnnotation5, hashMap5, encodingAnnotation5, hashMap5);
        INSTANCE = new FieldAnnotationEncoder();
    }

    @Override // app.descriptor.ValueEncoder
    public final void encode(Object obj, Object obj2) {
        // Both arguments are cast without checks, so anything other than a FieldMessage and an
        // EncoderContext fails here with ClassCastException.
        FieldMessage fieldMessage = (FieldMessage) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        throw null;
    }
}
