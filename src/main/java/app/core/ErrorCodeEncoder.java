/*
 * Encodes an ErrorCodeMessage by adding its errorCode value to the encoder context under one
 * shared field descriptor. The static block builds that descriptor once, with a field annotation
 * carrying tag 1 and the default encoding mode.
 */
package app.core;

import app.descriptor.EncoderContext;
import app.descriptor.FieldDescriptor;
import app.descriptor.ObjectEncoder;
import app.encoding.ProtoEncodingUtil;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;

public final class ErrorCodeEncoder implements ObjectEncoder {
    public static final FieldDescriptor errorCodeField;
    public static final ErrorCodeEncoder INSTANCE;

    static {
        INSTANCE = new ErrorCodeEncoder();
        EncodingMode mode = EncodingMode.DEFAULT;
        Annotation annotation = new ProtoFieldAnnotation(1, mode);
        HashMap map = new HashMap<>();
        // Keyed by annotation type, so a lookup by that type finds the tag annotation.
        map.put(annotation.annotationType(), annotation);
        errorCodeField = new FieldDescriptor("errorCode", ProtoEncodingUtil.immutableCopy(map), null);
    }

    public ErrorCodeEncoder() {
        super();
    }

    @Override  // app.descriptor.ObjectEncoder
    public void encode(Object obj, Object ctx) throws IOException {
        ErrorCodeMessage errorEnvelope = (ErrorCodeMessage) obj;
        ((EncoderContext) ctx).add(errorCodeField, errorEnvelope.errorCode);
    }
}
