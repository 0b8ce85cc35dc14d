package app.main;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders projects by modification time, newest first
public final class ByKeyDescendingComparator<T> implements Comparator<T> {
    @Override public final int compare(T t, T t2) {
        // t2 is passed first, which reverses the order to newest first.
        return ComparisonsKt.compareValues(((ProjectEntity) t2).modified, ((ProjectEntity) t).modified);
    }
}
