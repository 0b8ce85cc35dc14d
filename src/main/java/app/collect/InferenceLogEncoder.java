/*
 * Encodes a ModelConfig into an EncoderContext as three tagged fields. Descriptors are named for
 * log content rather than for the config's fields. Tag 1, inferenceCommonLogEvent, carries
 * primary. Tag 2, imageInfo, carries secondary. Tag 3, detectorOptions, carries tertiary.
 * Descriptors and INSTANCE are created once in the static block, and encode only reads them.
 */
package app.collect;

import app.descriptor.EncoderContext;
import app.descriptor.FieldDescriptor;
import app.descriptor.ObjectEncoder;
import app.encoding.ProtoEncodingUtil;
import java.io.IOException;
import java.util.HashMap;

public final class InferenceLogEncoder implements ObjectEncoder {
    public static final InferenceLogEncoder INSTANCE;

    public static final FieldDescriptor inferenceCommonLogEvent;
    public static final FieldDescriptor imageInfo;
    public static final FieldDescriptor detectorOptions;

    static {

        // A single default number encoding is shared by the annotations for all three tags.
        NumberEncoding builder = NumberEncoding.DEFAULT;
        INSTANCE = new InferenceLogEncoder();
        HashMap builderValuesA = new HashMap();

        // Each descriptor gets an immutable copy of a one-entry map, keyed by the annotation type.
        FieldTagAnnotation annotationA = new FieldTagAnnotation(1, builder);
        builderValuesA.put(annotationA.annotationType(), annotationA);
        inferenceCommonLogEvent = new FieldDescriptor("inferenceCommonLogEvent", ProtoEncodingUtil.immutableCopy(builderValuesA), null);
        HashMap builderValuesB = new HashMap();

        FieldTagAnnotation annotationB = new FieldTagAnnotation(2, builder);
        builderValuesB.put(annotationB.annotationType(), annotationB);
        imageInfo = new FieldDescriptor("imageInfo", ProtoEncodingUtil.immutableCopy(builderValuesB), null);
        HashMap builderValuesC = new HashMap();

        FieldTagAnnotation annotationC = new FieldTagAnnotation(3, builder);
        builderValuesC.put(annotationC.annotationType(), annotationC);
        detectorOptions = new FieldDescriptor("detectorOptions", ProtoEncodingUtil.immutableCopy(builderValuesC), null);
    }

    public InferenceLogEncoder() {
    }

    @Override
    public final void encode(Object object, Object object2) throws IOException {
        ModelConfig modelConfig = (ModelConfig) object;
        EncoderContext encoderContext = (EncoderContext) object2;
        // The three fields are added in tag order 1, 2, 3. The casts above require a ModelConfig
        // and an EncoderContext.
        encoderContext.add(inferenceCommonLogEvent, modelConfig.primary);
        encoderContext.add(imageInfo, modelConfig.secondary);
        encoderContext.add(detectorOptions, modelConfig.tertiary);
    }
}
