// Stands in for Guava's AbstractMapBasedMultimap.AsMap.AsMapEntries: the entry set of AsMapView, whose
// entries pair each key with its wrapped value collection.
package app.collect;

import java.util.Iterator;
import java.util.Map;
import javax.annotation.CheckForNull;

@SuppressWarnings("rawtypes")
public final class BackedEntrySet extends MapEntrySetBase {
  public final AsMapView backingMap;

  public BackedEntrySet(AsMapView backingMap) {
    this.backingMap = backingMap;
  }

  @Override
  public Iterator iterator() {
    return new AsMapIterator(backingMap);
  }

  /** Looks the entry up in the backing map; a key or value the map rejects counts as absent. */
  @Override
  public boolean contains(@CheckForNull Object object) {
    try {
      return backingMap.map.entrySet().contains(object);
    } catch (ClassCastException | NullPointerException e) {
      return false;
    }
  }
}
