/*
 * Holds the shared ProtoMessage1 encoder. On class load it builds Tag values 1 to 3 under
 * Policy.DEFAULT: setupFields gets tags 1 and 2, and AnnotationMaps.put gets tag 3 and a fresh
 * HashMap, each passed twice.
 */
package app.collect;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.descriptor.ObjectEncoder;
import app.descriptor.EncoderContext;

public final class ProtoEncoder1 implements ObjectEncoder {
    public static final ProtoEncoder1 INSTANCE;

    static {
        Policy policy = Policy.DEFAULT;
        INSTANCE = new ProtoEncoder1();
        setupFields(new Tag(1, policy));
        setupFields(new Tag(2, policy));
        Tag lastTag = new Tag(3, policy);
        HashMap lastMap = new HashMap<>();
        AnnotationMaps.put(lastTag, lastMap, lastTag, lastMap);
    }

    /**
     * Puts the tag into a one-entry map keyed by its annotationType, then copies that map into a
     * new HashMap wrapped as unmodifiable.
     */
    private static void setupFields(Tag tag) {
        Map<Class<? extends Annotation>, Annotation> map3 = 
                Collections.<Class<? extends Annotation>, Annotation>singletonMap(tag.annotationType(), tag);
        
        Map<Class<? extends Annotation>, Annotation> map4 =
                Collections.unmodifiableMap(new HashMap<Class<? extends Annotation>, Annotation>(map3));
    }

    @Override
    public final void encode(Object obj, Object ctx) {
        // Both casts run first, so an argument of the wrong type fails with ClassCastException.
        ProtoMessage1 message = (ProtoMessage1) obj;
        EncoderContext context = (EncoderContext) ctx;
        throw null;
    }
}
