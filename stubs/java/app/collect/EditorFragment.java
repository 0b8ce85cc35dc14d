// Stands in for Guava's Maps.ViewCachingAbstractMap, the base of the copied multimap view AsMapView
// (a same-package library name, not the app's app.editor.EditorFragment screen).
package app.collect;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;
import javax.annotation.CheckForNull;

public abstract class EditorFragment<K, V> extends AbstractMap<K, V> {
  @CheckForNull private transient Set<Map.Entry<K, V>> entrySet;

  /**
   * Built on first use and kept. AsMapView is the only subclass in the copies, so its entry set
   * (createEntrySet in Guava) is built here, the way AbstractImmutableMap builds its views.
   */
  @SuppressWarnings("unchecked")
  @Override
  public Set<Map.Entry<K, V>> entrySet() {
    Set<Map.Entry<K, V>> result = entrySet;
    if (result == null) {
      result = new BackedEntrySet((AsMapView) this);
      entrySet = result;
    }
    return result;
  }
}
