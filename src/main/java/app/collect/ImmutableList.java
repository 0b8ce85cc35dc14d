/*
 * Fixed-size list backed by an array in which only the first length slots count.
 */
package app.collect;

import com.google.common.base.Preconditions;

import java.util.Objects;

public final class ImmutableList<E> extends ImmutableList2<E> {
  /**
   * One shared zero-length instance.
   */
  public static final ImmutableList2<Object> EMPTY =
          new ImmutableList<Object>(new Object[0], 0);

  public final transient Object[] elements;
  public final transient int length;

  public ImmutableList(Object[] elements, int length) {
    // The array is stored as given, not copied, so callers must not change it afterwards.
    this.elements = elements;
    this.length = length;
  }

  @Override
  public final int size() {
    return length;
  }

  @Override
  public final E get(int index) {
      // Indexes outside 0 to length-1 throw, and a null slot throws too.
      Preconditions.checkElementIndex(index, length, "index");
      Object object = elements[index];
      Objects.requireNonNull(object);
      return (E) object;
  }

  @Override
  public final int internalOffset() {
    return 0;
  }

  @Override
  public final int internalLength() {
    return length;
  }

  @Override
  public final Object[] internalArray() {
    return elements;
  }

  @Override
  public final int copyIntoArray(Object[] dst, int dstOffset) {
    // Copies only the live prefix. With length 3 and dstOffset 2, slots 2 to 4 are filled and 5 is
    // returned.
    System.arraycopy(elements, 0, dst, dstOffset, length);
    // Returns the offset after the last copied element.
    return dstOffset + length;
  }
}
