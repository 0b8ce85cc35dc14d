package encoding;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Freezes a field descriptor's property map, as FieldDescriptor.Builder.build does.
 */
public final class PropertyMaps {
  private PropertyMaps() {
  }

  public static Map copyOf(HashMap properties) {
    return Collections.unmodifiableMap(new HashMap<>(properties));
  }
}
