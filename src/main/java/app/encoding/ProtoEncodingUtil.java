package app.encoding;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Freezes a field descriptor's property map, as FieldDescriptor.Builder.build does.
 */
public final class ProtoEncodingUtil {
  private ProtoEncodingUtil() {
  }

  public static Map immutableCopy(HashMap properties) {
    return Collections.unmodifiableMap(new HashMap<>(properties));
  }
}
