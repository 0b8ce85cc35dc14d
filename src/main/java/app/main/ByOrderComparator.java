/*
 * Compares two projects by example id in ascending order, taking a null id as -1, so ids null, 3
 * and 0 sort as null, 0, 3.
 */
package app.main;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders projects by example id, a missing id counting as -1
public final class ByOrderComparator<T> implements Comparator<T> {
    @Override public final int compare(T t, T t2) {
        Integer num = ((ProjectEntity) t).exampleId;
        Integer num2 = -1;
        if (num == null) {
            num = num2;
        }
        int intValue = num.intValue();
        Integer num3 = ((ProjectEntity) t2).exampleId;
        if (num3 != null) {
            num2 = num3;
        }
        return ComparisonsKt.compareValues(intValue, num2.intValue());
    }
}
