/*
 * Orders android.util.Range values by their lower bound read as Long, using Kotlin's
 * compareValues, which puts null before any value.
 */
package app.editor;

import android.util.Range;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class RangeLowerComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues((Long) ((Range) obj).getLower(), (Long) ((Range) obj2).getLower());
    }
}
