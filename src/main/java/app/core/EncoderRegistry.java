/*
 * Collects per-class object encoders for an EncoderConfig, with NoOpEncoder.INSTANCE as the
 * fallback.
 */
package app.core;

import app.config.EncoderConfig;
import app.descriptor.ObjectEncoder;
import app.descriptor.ValueEncoder;
import java.util.HashMap;
import java.util.Map;

public final class EncoderRegistry implements EncoderConfig {
    public static final int DEFAULT_PRIORITY;
    public final ObjectEncoder<Object> fallbackEncoder;
    public final Map<Class<?>, ObjectEncoder<?>> encoders = new HashMap<>();
    public final Map<Class<?>, ValueEncoder<?>> lazyEncoders = new HashMap<>();

    static {
        DEFAULT_PRIORITY = 0;
    }

    public EncoderRegistry() {
        this.fallbackEncoder = NoOpEncoder.INSTANCE;
    }

    @Override
    public final EncoderConfig registerEncoder(
        final Class type,
        final ObjectEncoder objectEncoder
    ) {
        // Registering a type replaces any earlier encoder for it and drops any lazy encoder for
        // the same type, so this path leaves the type in only one of the two maps. It returns this
        // so calls can be chained.
        this.encoders.put(type, objectEncoder);
        this.lazyEncoders.remove(type);
        return this;
    }
}
