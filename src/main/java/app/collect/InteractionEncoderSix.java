package app.collect;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.util.Collections;
import java.util.HashMap;

public final class InteractionEncoderSix implements ObjectEncoder {
    public static final InteractionEncoderSix INSTANCE;

    public InteractionEncoderSix() {
    }

    // Builds a tag annotation map per field; the read-only copies are not kept.
    static {

        // All nine tag annotations share this single default number encoding, so the choice of
        // encoding is the same for every tag.
        var builder = NumberEncoding.DEFAULT;
        INSTANCE = new InteractionEncoderSix();
        HashMap builderValuesA = new HashMap();

        FieldTagAnnotation annotationA = new FieldTagAnnotation(1, builder);
        // Each map is keyed by the annotation's own annotationType and receives one put, so it
        // holds exactly one entry. For example, annotationE gets a map that holds only tag 5.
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
        // The pattern repeats unchanged for each tag. Adding a tag means a new map, a new
        // annotation with the next number, and the same put-and-copy pair.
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
        builderValuesG.put(annotationG.annotationType(), annotationG);
        Collections.unmodifiableMap(new HashMap(builderValuesG));
        HashMap builderValuesH = new HashMap();

        FieldTagAnnotation annotationH = new FieldTagAnnotation(8, builder);
        builderValuesH.put(annotationH.annotationType(), annotationH);
        Collections.unmodifiableMap(new HashMap(builderValuesH));
        HashMap builderValuesI = new HashMap();

        FieldTagAnnotation annotationI = new FieldTagAnnotation(9, builder);
        // Only tag 9, the last one, goes through AnnotationMapUtil.putAndFreeze. Tags 1 to 8 each
        // use the inline put followed by an unmodifiable copy.
        AnnotationMapUtil.putAndFreeze(annotationI, builderValuesI, annotationI, builderValuesI);

    }

    @Override
    public final void encode(Object object, Object object2) {
        // Both casts throw ClassCastException if encode receives any type other than
        // NineFieldEvent and EncoderContext.
        NineFieldEvent value = (NineFieldEvent) object;
        EncoderContext context = (EncoderContext) object2;

        throw null;

    }
}
