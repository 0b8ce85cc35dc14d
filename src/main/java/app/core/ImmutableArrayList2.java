/*
 * Read-only list view that reads straight from a shared array without copying it, exposing length
 * interleaved slots.
 */
package app.core;

import app.collect.ImmutableList2;

import java.util.Objects;

public final class ImmutableArrayList2 extends ImmutableList2<Object> {
  public final transient Object[] elements;
  public final transient int length;
  public final transient int offset;

  // Elements sit at every second slot of the array, starting at offset.
  @Override
  public final Object get(int i) {
    PreconditionUtil.checkElementIndex(i, length, "index");
    // With offset 1, index 2 reads slot 2 + 2 + 1 = 5.
    Object obj = elements[i + i + offset];
    // An empty slot throws NullPointerException instead of returning null.
    Objects.requireNonNull(obj);
    return obj;
  }

  @Override
  public final int size() {
    return length;
  }

  public ImmutableArrayList2(Object[] arr, int offset, int length) {
    super();
    elements = arr;
    this.offset = offset;
    this.length = length;
  }
}
