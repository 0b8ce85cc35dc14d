// Stands in for Guava's UnmodifiableListIterator under the name the copied ImmutableList2 returns.
package app.collect;

import com.google.common.collect.UnmodifiableListIterator;

/** A list iterator whose add, set and remove throw UnsupportedOperationException (from Guava). */
public abstract class ReadOnlyListIterator<E> extends UnmodifiableListIterator<E> {
}
