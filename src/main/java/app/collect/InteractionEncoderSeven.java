/*
 * Creates a shared encoder instance and seven single-entry tag annotation maps, numbered
 * consecutively from 1 to 7, for a seven-field record. Its encode method takes that record
 * together with an EncoderContext. The tag numbers follow the order in which the maps are built, A
 * through G.
 */
package app.collect;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.util.Collections;
import java.util.HashMap;

public final class InteractionEncoderSeven implements ObjectEncoder {
    public static final InteractionEncoderSeven INSTANCE;

    public InteractionEncoderSeven() {
    }

    // Builds a tag annotation map per field; the read-only copies are not kept.
    static {

        // All seven tag annotations share this single default number encoding, so none of the tags
        // uses a different encoding.
        var builder = NumberEncoding.DEFAULT;
        INSTANCE = new InteractionEncoderSeven();
        HashMap builderValuesA = new HashMap();

        FieldTagAnnotation annotationA = new FieldTagAnnotation(1, builder);
        // Each map is keyed by the annotation's own annotationType and receives one put, so it
        // holds exactly one entry. For example, annotationF gets a map that holds only tag 6.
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
        builderValuesE.put(annotationE.annotationType(), annotationE);
        Collections.unmodifiableMap(new HashMap(builderValuesE));
        HashMap builderValuesF = new HashMap();

        FieldTagAnnotation annotationF = new FieldTagAnnotation(6, builder);
        builderValuesF.put(annotationF.annotationType(), annotationF);
        Collections.unmodifiableMap(new HashMap(builderValuesF));
        HashMap builderValuesG = new HashMap();

        FieldTagAnnotation annotationG = new FieldTagAnnotation(7, builder);
        // Only tag 7, the last one, goes through AnnotationMapUtil.putAndFreeze. Tags 1 to 6 each
        // use the inline put followed by an unmodifiable copy.
        AnnotationMapUtil.putAndFreeze(annotationG, builderValuesG, annotationG, builderValuesG);

    }

    @Override
    public final void encode(Object object, Object object2) {
        // Both casts throw ClassCastException if encode receives any type other than
        // SevenFieldRecord and EncoderContext.
        SevenFieldRecord value = (SevenFieldRecord) object;
        EncoderContext context = (EncoderContext) object2;

        throw null;

    }
}
