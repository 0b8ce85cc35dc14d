/*
 * Collects object encoders and value encoders per class for a Firebase encoder config, with a null
 * encoder as the fallback.
 */
package app.face;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

import java.util.HashMap;
import java.util.Map;

public final class SerializerRegistry implements com.google.firebase.encoders.config.EncoderConfig<SerializerRegistry> {
  public static final int ZERO = 0;

  public final Map<Class<?>, ObjectEncoder<?>> serializers = new HashMap<>();
  public final Map<Class<?>, ValueEncoder<?>> valueSerializers = new HashMap<>();
  public final ObjectEncoder<Object> fallbackSerializer = NullEncoder.INSTANCE;

  @Override
  public final SerializerRegistry registerEncoder(Class clazz, ObjectEncoder serializer) {
    serializers.put(clazz, serializer);
    // The two maps are kept disjoint, so the newest registration wins. For example, registering
    // Foo as an object encoder and then as a value encoder leaves Foo only in valueSerializers.
    valueSerializers.remove(clazz);
    return this;
  }

  @Override
  public final SerializerRegistry registerEncoder(Class clazz, ValueEncoder serializer) {
    valueSerializers.put(clazz, serializer);
    serializers.remove(clazz);
    return this;
  }
}
