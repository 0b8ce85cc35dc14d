package app.descriptor;

import java.util.Collections;
import java.util.Map;

/**
 * Describes a field by its name and a map of additional properties keyed by their type.
 */
public final class FieldDescriptor {
  public final String name;
  public final Map<Class<?>, Object> properties;

  public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  /** The builder's form; the third argument is the unused constructor marker. */
  public FieldDescriptor(String name, Map<Class<?>, Object> properties, Object marker) {
    this(name, properties);
  }

  /**
   * Uses an empty map, so two descriptors made this way are equal exactly when their names are
   * equal.
   */
  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.emptyMap());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FieldDescriptor)) return false;
    FieldDescriptor that = (FieldDescriptor) o;
    return name.equals(that.name) && properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    int result = name.hashCode();
    result = 31 * result + properties.hashCode();
    return result;
  }

  @Override
  public String toString() {
    // Prints only the property values, not their type keys.
    return "FieldDescriptor{" +
        "name=" + name +
        ", properties=" + properties.values() +
        '}';
  }
}
