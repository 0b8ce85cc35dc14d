/*
 * Singleton ObjectEncoder for EncodedMessageF. Its static initializer builds four FieldTag
 * annotations numbered 1 to 4, all in AnnotationDefault.DEFAULT mode. Tags 1 to 3 each go into
 * their own map under annotationType(). Tag 4 goes through AnnotationRegistry.register, which
 * stores it under FieldTag.class instead.
 */
package app.core;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FourTagEncoder implements ObjectEncoder {
    public static final FourTagEncoder INSTANCE;

    static {
        final AnnotationDefault annotationMode1 = AnnotationDefault.DEFAULT;
        // INSTANCE is assigned first. The block runs once, when the class is initialized.
        INSTANCE = new FourTagEncoder();

        final FieldTag annotation1 = new FieldTag(1, annotationMode1);
        Map annotations1 = new HashMap<>();
        annotations1.put(annotation1.annotationType(), annotation1);
        Collections.unmodifiableMap(new HashMap<>(annotations1));

        final FieldTag annotation2 = new FieldTag(2, annotationMode1);
        Map annotations2 = new HashMap<>();
        annotations2.put(annotation2.annotationType(), annotation2);
        Collections.unmodifiableMap(new HashMap<>(annotations2));

        final FieldTag annotation3 = new FieldTag(3, annotationMode1);
        Map annotations3 = new HashMap<>();
        annotations3.put(annotation3.annotationType(), annotation3);
        Collections.unmodifiableMap(new HashMap<>(annotations3));

        final FieldTag annotation4 = new FieldTag(4, annotationMode1);
        HashMap annotations4 = new HashMap<>();
        // The same empty map is passed as both map arguments, so the tag register stores is in the
        // map it copies.
        AnnotationRegistry.register(annotation4, annotations4, annotation4, annotations4);
    }

    @Override
    public final void encode(final Object object, final Object objectEncoderContext) {
        // A non-null message of another class, or a context that is not an EncoderContext, fails
        // here with ClassCastException.
        final EncodedMessageF message = (EncodedMessageF) object;
        final EncoderContext context = (EncoderContext) objectEncoderContext;
        throw null;
    }
}
