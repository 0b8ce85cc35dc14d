/*
 * Creates a shared encoder instance and four single-entry tag annotation maps numbered 1 to 4 for
 * ValueHolderC. Its encode method takes a ValueHolderC together with an EncoderContext.
 */
package app.collect;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.util.Collections;
import java.util.HashMap;

public final class InteractionEncoderNine implements ObjectEncoder {
    public static final InteractionEncoderNine INSTANCE;

    public InteractionEncoderNine() {
    }

    // Builds a tag annotation map per field; the read-only copies are not kept.
    static {

        // Every tag annotation here shares this one default number encoding.
        var builder = NumberEncoding.DEFAULT;
        INSTANCE = new InteractionEncoderNine();
        HashMap builderValuesA = new HashMap();

        FieldTagAnnotation annotationA = new FieldTagAnnotation(1, builder);
        // The map is keyed by the annotation's own annotationType, so it holds one entry per tag.
        builderValuesA.put(annotationA.annotationType(), annotationA);
        Collections.unmodifiableMap(new HashMap(builderValuesA));
        HashMap builderValuesB = new HashMap();

        FieldTagAnnotation annotationB = new FieldTagAnnotation(2, builder);
        builderValuesB.put(annotationB.annotationType(), annotationB);
        Collections.unmodifiableMap(new HashMap(builderValuesB));
        HashMap builderValuesC = new HashMap();

        FieldTagAnnotation annotationC = new FieldTagAnnotation(3, builder);
        builderValuesC.put(annotationC.annotationType(), annotationC);
        Collections.unmodifiableMap(new HashMap(builderValuesC));
        HashMap builderValuesD = new HashMap();

        FieldTagAnnotation annotationD = new FieldTagAnnotation(4, builder);
        // Tag 4, the last one, goes through AnnotationMapUtil.putAndFreeze instead of the inline
        // put and copy.
        AnnotationMapUtil.putAndFreeze(annotationD, builderValuesD, annotationD, builderValuesD);

    }

    @Override
    public final void encode(Object object, Object object2) {
        // Both casts throw ClassCastException for any other value type or context type.
        ValueHolderC value = (ValueHolderC) object;
        EncoderContext context = (EncoderContext) object2;

        throw null;

    }
}
