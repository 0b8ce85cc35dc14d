// Stands in for the key iterator of Guava's AbstractMapBasedMultimap.KeySet (MultimapKeySetView.iterator):
// walks the backing map's entries; remove() drops the key and its values from the multimap.
package app.core;

import app.collect.MapBasedMultimap;
import com.google.common.base.Preconditions;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import javax.annotation.CheckForNull;

@SuppressWarnings("rawtypes")
public final class MultimapIterator implements Iterator {
  public final MultimapKeySetView keySet;
  public final Iterator entryIterator;
  @CheckForNull public Map.Entry entry;

  public MultimapIterator(MultimapKeySetView keySet, Iterator entryIterator) {
    this.keySet = keySet;
    this.entryIterator = entryIterator;
  }

  @Override
  public boolean hasNext() {
    return entryIterator.hasNext();
  }

  @Override
  public Object next() {
    entry = (Map.Entry) entryIterator.next();
    return entry.getKey();
  }

  @Override
  public void remove() {
    Preconditions.checkState(entry != null, "no calls to next() since the last call to remove()");
    Collection collection = (Collection) entry.getValue();
    entryIterator.remove();
    MapBasedMultimap.decrementTotalSize(keySet.owner, collection.size());
    collection.clear();
    entry = null;
  }
}
