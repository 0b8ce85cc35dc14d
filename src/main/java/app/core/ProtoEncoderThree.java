/*
 * Singleton encoder for ProtoMessageThree with a single field annotation, tag 1 in the default
 * mode, handed to AnnotationMaps.putAnnotation.
 */
package app.core;

import app.descriptor.EncoderContext;
import app.descriptor.ObjectEncoder;
import java.util.HashMap;

public final class ProtoEncoderThree implements ObjectEncoder {

    /**
     * This initializer comes first in the text, so it runs before the static block below.
     */
    public static final ProtoEncoderThree INSTANCE = new ProtoEncoderThree();

    // Builds the field tag annotation; the resulting property map is not kept.
    static {
        EncodingMode mode = EncodingMode.DEFAULT;
        ProtoFieldAnnotation lastField = new ProtoFieldAnnotation(1, mode);
        HashMap lastMap = new HashMap<>();
        AnnotationMaps.putAnnotation(lastField, lastMap, lastField, lastMap);
    }

    @Override
    public void encode(Object obj, Object ctx) {
        ProtoMessageThree msg = (ProtoMessageThree) obj;
        EncoderContext context = (EncoderContext) ctx;
        throw null;
    }
}
