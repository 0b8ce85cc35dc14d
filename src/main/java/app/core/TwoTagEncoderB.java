/*
 * Singleton ObjectEncoder for EncodedMessageG. Its static initializer builds FieldTag annotations
 * 1 and 2 in AnnotationDefault.DEFAULT mode. Tag 1 goes into its own map under annotationType().
 * Tag 2 goes through AnnotationRegistry.register, keyed by FieldTag.class.
 */
package app.core;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class TwoTagEncoderB implements ObjectEncoder {
    public static final TwoTagEncoderB INSTANCE;

    static {
        final AnnotationDefault annotationMode1 = AnnotationDefault.DEFAULT;
        // INSTANCE is assigned first; the block runs once.
        INSTANCE = new TwoTagEncoderB();

        final FieldTag annotation1 = new FieldTag(1, annotationMode1);
        Map annotations1 = new HashMap<>();
        annotations1.put(annotation1.annotationType(), annotation1);
        Collections.unmodifiableMap(new HashMap<>(annotations1));

        final FieldTag annotation2 = new FieldTag(2, annotationMode1);
        HashMap annotations2 = new HashMap<>();
        // One empty map is passed as both arguments, so the copy register makes includes the tag.
        AnnotationRegistry.register(annotation2, annotations2, annotation2, annotations2);
    }

    @Override
    public final void encode(final Object object, final Object objectEncoderContext) {
        // A non-null message that is not an EncodedMessageG fails with ClassCastException here.
        final EncodedMessageG message = (EncodedMessageG) object;
        final EncoderContext context = (EncoderContext) objectEncoderContext;
        throw null;
    }
}
