// Stands in for Guava's Maps.KeySet, the base of the copied MultimapKeySetView: a key set read from map.
package app.core;

import java.util.AbstractSet;
import java.util.Map;
import java.util.Objects;
import javax.annotation.CheckForNull;

@SuppressWarnings("rawtypes")
public abstract class MapKeySet extends AbstractSet<Object> {
  public final Map map;

  public MapKeySet(Map map) {
    this.map = Objects.requireNonNull(map);
  }

  @Override
  public int size() {
    return map.size();
  }

  @Override
  public boolean isEmpty() {
    return map.isEmpty();
  }

  @Override
  public boolean contains(@CheckForNull Object o) {
    return map.containsKey(o);
  }
}
