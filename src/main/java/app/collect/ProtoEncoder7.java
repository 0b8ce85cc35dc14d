/*
 * Holds the shared ProtoMessage7 encoder and registers a single Tag 1 under Policy.DEFAULT with
 * AnnotationMaps.
 */
package app.collect;

import java.util.HashMap;

import app.descriptor.ObjectEncoder;
import app.descriptor.EncoderContext;

public final class ProtoEncoder7 implements ObjectEncoder {
    /**
     * This initializer comes before the static block in the text, so INSTANCE is set before that
     * block runs.
     */
    public static final ProtoEncoder7 INSTANCE = new ProtoEncoder7();

    static {
        Policy policy = Policy.DEFAULT;
        Tag lastTag = new Tag(1, policy);
        HashMap lastMap = new HashMap<>();
        AnnotationMaps.put(lastTag, lastMap, lastTag, lastMap);
    }

    @Override
    public final void encode(Object obj, Object ctx) {
        // Both casts run first, so an argument of the wrong type fails with ClassCastException.
        ProtoMessage7 message = (ProtoMessage7) obj;
        EncoderContext context = (EncoderContext) ctx;
        throw null;
    }
}
