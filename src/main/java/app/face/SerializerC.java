/*
 * Encoder for ModelC, whose INSTANCE is created by its field initializer before the static block
 * runs. That block creates one ProtobufTag, for field 1 with the default int encoding, and passes
 * it to AnnotationMaps.putTag.
 */
package app.face;

import app.descriptor.EncoderContext;
import app.descriptor.ValueEncoder;
import java.util.HashMap;

public final class SerializerC implements ValueEncoder {
    public static final SerializerC INSTANCE = new SerializerC();

    static {
        IntEncodingMode intEncodingA = IntEncodingMode.DEFAULT;
        ProtobufTag tag = new ProtobufTag(1, intEncodingA);
        HashMap properties = new HashMap<>();
        AnnotationMaps.putTag(tag, properties, tag, properties);
    }

    @Override
    public final void encode(Object obj, Object ctx) {
        ModelC payload = (ModelC) obj;
        EncoderContext encoderContext = (EncoderContext) ctx;
        throw null;
    }
}
