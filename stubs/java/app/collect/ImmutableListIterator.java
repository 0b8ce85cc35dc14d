// Stands in for Guava's ImmutableList.Itr (an indexed list iterator over an immutable list).
package app.collect;

import java.util.NoSuchElementException;

/** Walks list by index; the cursor starts at position (0..size). */
public final class ImmutableListIterator<E> extends ReadOnlyListIterator<E> {
  private final ImmutableList2<E> list;
  private final int size;
  private int position;

  public ImmutableListIterator(ImmutableList2<E> list, int position) {
    this.list = list;
    this.size = list.size();
    this.position = position;
  }

  @Override
  public boolean hasNext() {
    return position < size;
  }

  @Override
  public E next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return list.get(position++);
  }

  @Override
  public int nextIndex() {
    return position;
  }

  @Override
  public boolean hasPrevious() {
    return position > 0;
  }

  @Override
  public E previous() {
    if (!hasPrevious()) {
      throw new NoSuchElementException();
    }
    return list.get(--position);
  }

  @Override
  public int previousIndex() {
    return position - 1;
  }
}
