// Stands in for Guava's ImmutableList.SubList (a view of length elements of a parent list from offset).
package app.collect;

import com.google.common.base.Preconditions;

public final class ImmutableSubList<E> extends ImmutableList2<E> {
  private final transient ImmutableList2<E> parent;
  private final transient int offset;
  private final transient int length;

  public ImmutableSubList(ImmutableList2<E> parent, int offset, int length) {
    this.parent = parent;
    this.offset = offset;
    this.length = length;
  }

  @Override
  public int size() {
    return length;
  }

  @Override
  public E get(int index) {
    Preconditions.checkElementIndex(index, length);
    return parent.get(index + offset);
  }
}
