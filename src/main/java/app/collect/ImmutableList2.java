/*
 * Base for immutable random-access lists. Subclasses supply size and get, and contains, indexOf,
 * lastIndexOf, equals, hashCode, copyIntoArray and subList are built on those two and on the list
 * iterator. Empty results go to the shared ImmutableList.EMPTY and its shared iterator, so no new
 * objects are made for them. of rejects null, and indexOf and lastIndexOf never match null.
 */
package app.collect;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;


// Immutable random-access list; every mutator throws.
@SuppressWarnings("Immutable")
public abstract class ImmutableList2<E> extends ReadOnlyCollection<E>
        implements List<E>, RandomAccess {
    /**
     * Shared iterator over the empty list at position 0, which listIterator hands out for every
     * empty list.
     */
    @SuppressWarnings("unChecked")
    public static final ReadOnlyListIterator<Object> EMPTY_ITERATOR =
            new ImmutableListIterator<Object>(ImmutableList.EMPTY, 0);

    @Override
    public final ReadOnlyListIterator<E> listIterator(int index) {
        int size = size();
        // Positions run from 0 to size inclusive, where size means after the last element: a
        // size-3 list accepts 0 through 3 and rejects -1 and 4.
        if (index < 0 || index > size)
            throw new IndexOutOfBoundsException(IndexChecks.checkElementIndex(index, size, "index"));

        // An empty list can only reach here with index 0, so the shared iterator fits.
        if (isEmpty())
            return (ReadOnlyListIterator<E>) EMPTY_ITERATOR;
        else
            return new ImmutableListIterator<E>(this, index);
    }

    public static <E> ImmutableList2<E> fromArray(Object[] contents, int length) {
        // Zero length gives the shared EMPTY list; any other length wraps contents with that
        // length.
        if (length == 0)
            return (ImmutableList2<E>) ImmutableList.EMPTY;
        else
            return new ImmutableList<E>(contents, length);
    }

    public static <E> ImmutableList2<E> of(E e) {
        Object[] array = new Object[]{e};
        // The null check reports the index of the first null, which here can only be 0.
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null)
                throw new NullPointerException("at index " + i);
        }
        return fromArray(array, array.length);
    }

    /** @throws UnsupportedOperationException always */
    @Override
    @Deprecated
    public final void add(int index, E element) {
        throw new UnsupportedOperationException();
    }

    /** @throws UnsupportedOperationException always */
    @Override
    @Deprecated
    public final boolean addAll(int index, Collection<? extends E> newElements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(@CheckForNull Object object) {
        return indexOf(object) >= 0;
    }

    // Copies the elements into dst from offset on and returns the offset after the last one.
    @Override
    public int copyIntoArray(Object[] dst, int offset) {
        // Example: size 3 at offset 5 fills dst[5] through dst[7] and returns 8. dst needs room
        // through offset+size-1, or the write throws ArrayIndexOutOfBoundsException.
        int size = size();
        for (int i = 0; i < size; i++)
            dst[offset + i] = get(i);
        return offset + size;
    }

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof List) {
            List<?> that = (List<?>) obj;
            int size = size();
            if (size != that.size())
                return false;
            // A RandomAccess list is compared index by index; any other list is walked with both
            // iterators in step.
            if (that instanceof RandomAccess) {
                for (int i = 0; i < size; i++) {
                    if (!ValueEquality.equal(get(i), that.get(i)))
                        return false;
                }
                return true;
            } else {
                Iterator<?> thisIterator = iterator();
                Iterator<?> thatIterator = that.iterator();
                while (thisIterator.hasNext()) {
                    if (!thatIterator.hasNext()
                            || !ValueEquality.equal(thisIterator.next(), thatIterator.next()))
                        return false;
                }
                // The lists are equal only if the other list is exhausted too.
                return !thatIterator.hasNext();
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Follows the List.hashCode formula, h = 31*h + element hash starting from h = 1: one
        // element with hash 7 gives 31 + 7 = 38. Elements must be non-null, as of enforces.
        int hashCode = 1;
        int n = size();
        for (int i = 0; i < n; i++)
            hashCode = 31 * hashCode + get(i).hashCode();
        return hashCode;
    }

    @Override
    public final int indexOf(@CheckForNull Object object) {
        // A null argument returns -1 without scanning. Otherwise the argument's equals is called
        // on each element in order.
        if (object == null)
            return -1;
        int size = size();
        for (int i = 0; i < size; i++) {
            if (object.equals(get(i)))
                return i;
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator();
    }

    @Override
    public final int lastIndexOf(@CheckForNull Object object) {
        if (object == null)
            return -1;
        for (int i = size() - 1; i >= 0; i--) {
            if (object.equals(get(i)))
                return i;
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public ImmutableList2<E> subList(int fromIndex, int toIndex) {
        // IndexChecks validates the indexes before the length is taken.
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        // The full range returns this and an empty range returns the shared EMPTY. Otherwise a
        // view is built from this, fromIndex and length: subList(1, 4) of a size-5 list gives
        // length 3 from index 1.
        if (length == size())
            return this;
        else if (length == 0)
            return (ImmutableList2<E>) ImmutableList.EMPTY;
        else
            return new ImmutableSubList<>(this, fromIndex, length);
    }

    /** @throws UnsupportedOperationException always */
    @Deprecated
    @Override
    public final E remove(int index) {
        throw new UnsupportedOperationException();
    }

    /** @throws UnsupportedOperationException always */
    @Deprecated
    @Override
    public final E set(int index, E element) {
        throw new UnsupportedOperationException();
    }
}
