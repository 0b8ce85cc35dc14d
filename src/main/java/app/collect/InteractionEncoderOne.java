/*
 * Creates a shared encoder instance and five single-entry tag annotation maps numbered 1 to 5 for
 * ValueHolderB. Its encode method takes a ValueHolderB together with an EncoderContext.
 */
package app.collect;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.util.Collections;
import java.util.HashMap;

public final class InteractionEncoderOne implements ObjectEncoder {
    public static final InteractionEncoderOne INSTANCE;

    public InteractionEncoderOne() {
    }

    // Builds a tag annotation map per field; the read-only copies are not kept.
    static {

        // All five tag annotations share this single default number encoding.
        var builder = NumberEncoding.DEFAULT;
        INSTANCE = new InteractionEncoderOne();
        HashMap builderValuesA = new HashMap();

        FieldTagAnnotation annotationA = new FieldTagAnnotation(1, builder);
        // Keying the map by the annotation's own annotationType leaves exactly one entry in each
        // map. For example, annotationD gets a map that holds only its tag 4.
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
        builderValuesD.put(annotationD.annotationType(), annotationD);
        Collections.unmodifiableMap(new HashMap(builderValuesD));
        HashMap builderValuesE = new HashMap();

        FieldTagAnnotation annotationE = new FieldTagAnnotation(5, builder);
        // Only tag 5, the last one, goes through AnnotationMapUtil.putAndFreeze. Tags 1 to 4 are
        // put and copied inline.
        AnnotationMapUtil.putAndFreeze(annotationE, builderValuesE, annotationE, builderValuesE);

    }

    @Override
    public final void encode(Object object, Object object2) {
        // Both casts throw ClassCastException for any other value type or context type.
        ValueHolderB value = (ValueHolderB) object;
        EncoderContext context = (EncoderContext) object2;

        throw null;

    }
}
