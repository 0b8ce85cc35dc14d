/*
 * Creates a shared encoder instance and single-entry tag annotation maps numbered 1 to 3 for a
 * three-field entry. Its encode method takes that entry together with an EncoderContext.
 */
package app.collect;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.util.Collections;
import java.util.HashMap;

public final class InteractionEncoderFour implements ObjectEncoder {
    public static final InteractionEncoderFour INSTANCE;

    public InteractionEncoderFour() {
    }

    // Builds a tag annotation map per field; the read-only copies are not kept.
    static {

        // Every tag annotation here shares this one default number encoding.
        var builder = NumberEncoding.DEFAULT;
        INSTANCE = new InteractionEncoderFour();
        HashMap builderValuesA = new HashMap();

        FieldTagAnnotation annotationA = new FieldTagAnnotation(1, builder);
        builderValuesA.put(annotationA.annotationType(), annotationA);
        Collections.unmodifiableMap(new HashMap(builderValuesA));
        HashMap builderValuesB = new HashMap();

        FieldTagAnnotation annotationB = new FieldTagAnnotation(2, builder);
        builderValuesB.put(annotationB.annotationType(), annotationB);
        Collections.unmodifiableMap(new HashMap(builderValuesB));
        HashMap builderValuesC = new HashMap();

        FieldTagAnnotation annotationC = new FieldTagAnnotation(3, builder);
        // Tag 3 goes through AnnotationMapUtil.putAndFreeze, while tags 1 and 2 are put and copied
        // inline.
        AnnotationMapUtil.putAndFreeze(annotationC, builderValuesC, annotationC, builderValuesC);

    }

    @Override
    public final void encode(Object object, Object object2) {
        // Both casts throw ClassCastException if encode receives a different entry type or context
        // type.
        ThreeFieldEntry value = (ThreeFieldEntry) object;
        EncoderContext context = (EncoderContext) object2;

        throw null;

    }
}
