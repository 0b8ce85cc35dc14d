/*
 * Maps classes to encoders, with DefaultObjectEncoder.INSTANCE fixed as the fallback.
 * registerEncoder stores the eager encoder and drops any lazy entry for the same class.
 */
package app.collect;

import java.util.HashMap;
import java.util.Map;

import app.config.EncoderConfig;
import app.descriptor.ObjectEncoder;
import app.descriptor.ValueEncoder;

/**
 * EncoderRegistry: maps types to their encoders.
 */
public final class EncoderRegistry implements EncoderConfig {
    public static final int DEFAULT_FLAGS = 0;

    public final Map<Class<?>, ObjectEncoder<?>> encoders = new HashMap<>();
    public final Map<Class<?>, ValueEncoder<?>> lazyEncoders = new HashMap<>();
    public final ObjectEncoder<Object> fallbackEncoder;

    public EncoderRegistry() {
        this.fallbackEncoder = DefaultObjectEncoder.INSTANCE;
    }

    @Override
    public final EncoderConfig registerEncoder(Class type, ObjectEncoder encoder) {
        // Replaces any earlier encoder for the type. Returning this lets calls be chained.
        encoders.put(type, encoder);
        lazyEncoders.remove(type);
        return this;
    }
}
