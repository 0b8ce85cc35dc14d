package app.collect;

import java.util.Set;

import javax.annotation.CheckForNull;

import app.support.CollectionsBase;

@SuppressWarnings("serial")
public abstract class AbstractImmutableSet<E> extends ReadOnlyCollection<E> implements Set<E> {
    @CheckForNull
    public transient ImmutableList2<E> asList;

    /**
     * Returns {@code true} if the specified object is a set of the same size that contains
     * all of this set's elements.
     */
    @Override
    public final boolean equals(@CheckForNull Object object) {
        // A NullPointerException or ClassCastException raised while comparing against the other
        // set counts as unequal rather than propagating.
        if (object == this)
            return true;
        if ((object instanceof Set) == false)
            return false;
        Set<?> that = (Set<?>) object;
        try {
            return (this.size() == that.size()) && this.containsAll(that);
        } catch (NullPointerException | ClassCastException ignored) {
            return false;
        }
    }

    /**
     * Order-independent, matching the size-plus-containsAll test in equals.
     */
    @Override
    public final int hashCode() {
        return CollectionsBase.unorderedHashCode(this);
    }
}
