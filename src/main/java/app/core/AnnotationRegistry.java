/*
 * Stores a field tag in an annotation map under the FieldTag.class key, after requiring the
 * annotation argument to be non-null.
 */
package app.core;

import app.face.ProtobufTag;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

public final class AnnotationRegistry {
    public static void register(
            ProtobufTag annotation, HashMap<Class<?>, Annotation> annotations, ProtobufTag tag,
            HashMap<Class<?>, Annotation> source) {
        // Only this argument is null-checked; tag is the value that gets stored.
        Objects.requireNonNull(annotation);
        annotations.put(FieldTag.class, tag);
        Collections.unmodifiableMap(new HashMap<>(source));
    }
}
