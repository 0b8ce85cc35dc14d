/*
 * Singleton ObjectEncoder for EncodedMessageC. Its static initializer creates six FieldTag
 * annotations numbered 1 to 6 in AnnotationDefault.DEFAULT mode. Tags 1 to 5 each land in their
 * own map under annotationType(). Tag 6 is passed to AnnotationRegistry.register, which uses
 * FieldTag.class as the key.
 */
package app.core;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SixTagEncoder implements ObjectEncoder {
    public static final SixTagEncoder INSTANCE;

    static {
        final AnnotationDefault annotationMode1 = AnnotationDefault.DEFAULT;
        // INSTANCE is set before the tags. The whole block runs once, at class initialization.
        INSTANCE = new SixTagEncoder();

        // The tags differ only in their number, 1 to 6; all share one mode.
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
        Map annotations4 = new HashMap<>();
        annotations4.put(annotation4.annotationType(), annotation4);
        Collections.unmodifiableMap(new HashMap<>(annotations4));

        final FieldTag annotation5 = new FieldTag(5, annotationMode1);
        Map annotations5 = new HashMap<>();
        annotations5.put(annotation5.annotationType(), annotation5);
        Collections.unmodifiableMap(new HashMap<>(annotations5));

        final FieldTag annotation6 = new FieldTag(6, annotationMode1);
        HashMap annotations6 = new HashMap<>();
        // The same new map is given as both arguments, and register stores the tag in it before
        // copying it.
        AnnotationRegistry.register(annotation6, annotations6, annotation6, annotations6);
    }

    @Override
    public final void encode(final Object object, final Object objectEncoderContext) {
        // A non-null argument of the wrong class makes one of these casts throw
        // ClassCastException.
        final EncodedMessageC message = (EncodedMessageC) object;
        final EncoderContext context = (EncoderContext) objectEncoderContext;
        throw null;
    }
}
