/*
 * Singleton ObjectEncoder for EncodedMessageH. Its static initializer creates FieldTag annotations
 * numbered 1 to 3, all in AnnotationDefault.DEFAULT mode. Tags 1 and 2 are placed in separate maps
 * under annotationType(). Tag 3 is stored by AnnotationRegistry.register under FieldTag.class.
 */
package app.core;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ThreeTagEncoderC implements ObjectEncoder {
    public static final ThreeTagEncoderC INSTANCE;

    static {
        final AnnotationDefault annotationMode1 = AnnotationDefault.DEFAULT;
        // INSTANCE is assigned before the tags. Class initialization runs this once.
        INSTANCE = new ThreeTagEncoderC();

        final FieldTag annotation1 = new FieldTag(1, annotationMode1);
        Map annotations1 = new HashMap<>();
        annotations1.put(annotation1.annotationType(), annotation1);
        Collections.unmodifiableMap(new HashMap<>(annotations1));

        final FieldTag annotation2 = new FieldTag(2, annotationMode1);
        Map annotations2 = new HashMap<>();
        annotations2.put(annotation2.annotationType(), annotation2);
        Collections.unmodifiableMap(new HashMap<>(annotations2));

        final FieldTag annotation3 = new FieldTag(3, annotationMode1);
        HashMap annotations3 = new HashMap<>();
        // The same new map serves as target and source; the tag is put into it before it is
        // copied.
        AnnotationRegistry.register(annotation3, annotations3, annotation3, annotations3);
    }

    @Override
    public final void encode(final Object object, final Object objectEncoderContext) {
        // A non-null message other than EncodedMessageH, or a context of another type, fails here
        // with ClassCastException.
        final EncodedMessageH message = (EncodedMessageH) object;
        final EncoderContext context = (EncoderContext) objectEncoderContext;
        throw null;
    }
}
