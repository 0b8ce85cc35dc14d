// Stands in for Guava's ImmutableCollection, the base of the copied ImmutableList2 and AbstractImmutableSet.
package app.collect;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Collection;
import javax.annotation.CheckForNull;

/** A collection that never changes: every mutator throws UnsupportedOperationException. */
public abstract class ReadOnlyCollection<E> extends AbstractCollection<E> implements Serializable {

  /** Copies the elements into dst from offset on and returns the offset after the last one. */
  public int copyIntoArray(Object[] dst, int offset) {
    for (E e : this) {
      dst[offset++] = e;
    }
    return offset;
  }

  /** The backing array when the elements sit in one, else null (then offset and length are unsupported). */
  @CheckForNull
  public Object[] internalArray() {
    return null;
  }

  public int internalOffset() {
    throw new UnsupportedOperationException();
  }

  public int internalLength() {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public final boolean add(E e) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public final boolean remove(@CheckForNull Object object) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public final boolean addAll(Collection<? extends E> newElements) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public final boolean removeAll(Collection<?> oldElements) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public final boolean retainAll(Collection<?> elementsToKeep) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public final void clear() {
    throw new UnsupportedOperationException();
  }
}
