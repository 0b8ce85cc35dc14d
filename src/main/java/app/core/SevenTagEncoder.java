/*
 * Singleton ObjectEncoder for EncodedMessageD. Its static initializer builds seven FieldTag
 * annotations numbered 1 to 7, all sharing AnnotationDefault.DEFAULT. Tags 1 to 6 are each put
 * into a fresh map keyed by their annotationType(). Tag 7 is handed to
 * AnnotationRegistry.register, which keys it by FieldTag.class. encode casts its two arguments to
 * the message and context types.
 */
package app.core;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SevenTagEncoder implements ObjectEncoder {
    public static final SevenTagEncoder INSTANCE;

    static {
        final AnnotationDefault annotationMode1 = AnnotationDefault.DEFAULT;
        // The singleton exists before any tag is built. Class initialization runs this block
        // exactly once.
        INSTANCE = new SevenTagEncoder();

        // Only the number changes from tag to tag, running 1 to 7 in order. Every tag uses the
        // same DEFAULT mode.
        final FieldTag annotation1 = new FieldTag(1, annotationMode1);
        HashMap annotations1 = new HashMap<>();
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
        Map annotations4 = new HashMap<>();
        annotations4.put(annotation4.annotationType(), annotation4);
        Collections.unmodifiableMap(new HashMap<>(annotations4));

        final FieldTag annotation5 = new FieldTag(5, annotationMode1);
        Map annotations5 = new HashMap<>();
        annotations5.put(annotation5.annotationType(), annotation5);
        Collections.unmodifiableMap(new HashMap<>(annotations5));

        final FieldTag annotation6 = new FieldTag(6, annotationMode1);
        Map annotations6 = new HashMap<>();
        annotations6.put(annotation6.annotationType(), annotation6);
        Collections.unmodifiableMap(new HashMap<>(annotations6));

        final FieldTag annotation7 = new FieldTag(7, annotationMode1);
        HashMap annotations7 = new HashMap<>();
        // Unlike tags 1 to 6, this tag is keyed inside register. The same empty map serves as both
        // target and source, and the put happens before the copy.
        AnnotationRegistry.register(annotation7, annotations7, annotation7, annotations7);
    }

    @Override
    public final void encode(final Object object, final Object objectEncoderContext) {
        // A non-null message that is not an EncodedMessageD, or a context of another type, fails
        // at these casts with ClassCastException.
        final EncodedMessageD message = (EncodedMessageD) object;
        final EncoderContext context = (EncoderContext) objectEncoderContext;
        throw null;
    }
}
