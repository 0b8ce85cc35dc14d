/*
 * Orders two mutually comparable values by their own compareTo, as a shared singleton whose
 * reversed() hands back the ReverseOrder singleton rather than a wrapping comparator.
 */
package ordering;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class NaturalOrder implements Comparator<Comparable<Object>> {
    @Override
    public int compare(Comparable<Object> comparable, Comparable<Object> comparable2) {
        Comparable<Object> comparable3 = comparable;
        Comparable<Object> comparable4 = comparable2;
        // A null on either side fails here with an exception before compareTo runs.
        Intrinsics.checkNotNullParameter(comparable3, "a");
        Intrinsics.checkNotNullParameter(comparable4, "b");
        return comparable3.compareTo(comparable4);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return ReverseOrder.INSTANCE;
    }

    public static final NaturalOrder INSTANCE = new NaturalOrder();
}
