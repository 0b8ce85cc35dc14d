/*
 * Holds one shared ValueEncoder for MessageValue values, whose static initializer builds
 * EncodingAnnotation objects numbered 1 to 3 with AnnotationDefault.DEFAULT, each keyed in a
 * HashMap by annotationType(). The first two are copied into unmodifiable maps, the third goes
 * through AnnotationMapBuilder.putAnnotation, and INSTANCE is set only after that.
 */
package app.core;

import app.descriptor.EncoderContext;
import app.descriptor.ValueEncoder;

import java.util.Collections;
import java.util.HashMap;

public final class MessageAnnotationEncoder implements ValueEncoder {
    public static final MessageAnnotationEncoder INSTANCE;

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
        EncodingAnnotation encodingAnnotation3 = new EncodingAnnotation(3, annotationDefault);
        HashMap hashMap3 = new HashMap();
        AnnotationMapBuilder.putAnnotation(encodingAnnotation3, hashMap3, encodingAnnotation3, hashMap3);
        INSTANCE = new MessageAnnotationEncoder();
    }

    @Override // app.descriptor.ValueEncoder
    public final void encode(Object obj, Object obj2) {
        // The unchecked casts mean a wrong argument type fails here with ClassCastException.
        MessageValue messageValue = (MessageValue) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        throw null;
    }
}
