/*
 * Encodes a DetectorOptions into an EncoderContext as three tagged fields. The static block builds
 * one FieldDescriptor per field, each carrying a single tag annotation numbered 1 to 3. encode
 * then adds the fields in that tag order: tag 1 is mode, tag 2 is the smoothing ratio and tag 3 is
 * the mask flag. INSTANCE is the shared encoder; it keeps no per-call state.
 */
package app.collect;

import app.descriptor.EncoderContext;
import app.descriptor.FieldDescriptor;
import app.descriptor.ObjectEncoder;
import app.encoding.ProtoEncodingUtil;
import java.io.IOException;
import java.util.HashMap;

public final class DetectorOptionsEncoder implements ObjectEncoder {
    public static final DetectorOptionsEncoder INSTANCE;

    public static final FieldDescriptor detectorMode;
    public static final FieldDescriptor streamModeSmoothingRatioField;
    public static final FieldDescriptor rawSizeMaskEnabledField;

    static {

        // This one default number encoding is shared by all three tag annotations.
        NumberEncoding builder = NumberEncoding.DEFAULT;

        INSTANCE = new DetectorOptionsEncoder();
        HashMap builderValuesA = new HashMap();
        // The tag map is keyed by the annotation's own annotationType, so it holds exactly this
        // one entry. The descriptor receives an immutable copy of it.
        FieldTagAnnotation annotationA = new FieldTagAnnotation(1, builder);

        builderValuesA.put(annotationA.annotationType(), annotationA);

        detectorMode = new FieldDescriptor("detectorMode", ProtoEncodingUtil.immutableCopy(builderValuesA), null);
        HashMap builderValuesB = new HashMap();
        FieldTagAnnotation annotationB = new FieldTagAnnotation(2, builder);

        builderValuesB.put(annotationB.annotationType(), annotationB);

        streamModeSmoothingRatioField = new FieldDescriptor("streamModeSmoothingRatio", ProtoEncodingUtil.immutableCopy(builderValuesB), null);
        HashMap builderValuesC = new HashMap();
        FieldTagAnnotation annotationC = new FieldTagAnnotation(3, builder);

        builderValuesC.put(annotationC.annotationType(), annotationC);

        rawSizeMaskEnabledField = new FieldDescriptor("rawSizeMaskEnabled", ProtoEncodingUtil.immutableCopy(builderValuesC), null);
    }

    public DetectorOptionsEncoder() {
    }

    @Override
    public final void encode(Object object, Object object2) throws IOException {
        DetectorOptions detectorOptions = (DetectorOptions) object;
        EncoderContext encoderContext = (EncoderContext) object2;
        // The objects must be a DetectorOptions and an EncoderContext, or the casts throw
        // ClassCastException. Null field values are passed on unchanged, and the context decides
        // how to write them.
        encoderContext.add(detectorMode, detectorOptions.mode);
        encoderContext.add(streamModeSmoothingRatioField, detectorOptions.streamModeSmoothingRatio);
        encoderContext.add(rawSizeMaskEnabledField, detectorOptions.rawSizeMaskEnabled);
    }
}
