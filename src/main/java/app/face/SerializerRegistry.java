package app.face;

import java.util.HashMap;
import java.util.Map;

public final class SerializerRegistry implements a7.b_2 {
  public static final int ZERO = 0;

  public final Map<Class<?>, z6.e_2<?>> serializers = new HashMap<>();
  public final Map<Class<?>, z6.g_2<?>> valueSerializers = new HashMap<>();
  public final z6.e_2<Object> fallbackSerializer = NullEncoder.INSTANCE;

  @Override
  public final a7.b_2 a(Class clazz, z6.e_2 serializer) {
    serializers.put(clazz, serializer);
    valueSerializers.remove(clazz);
    return this;
  }
}
