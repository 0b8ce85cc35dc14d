/*
 * Compares values by their own compareTo with the operands swapped, and reversed() returns the
 * NaturalOrder singleton, so reversing twice gives back this instance.
 */
package ordering;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class ReverseOrder implements Comparator<Comparable<Object>> {
    @Override
    public int compare(Comparable<Object> comparable, Comparable<Object> comparable2) {
        Comparable<Object> comparable3 = comparable;
        Comparable<Object> comparable4 = comparable2;
        Intrinsics.checkNotNullParameter(comparable3, "a");
        Intrinsics.checkNotNullParameter(comparable4, "b");
        // Swapping the operands makes compare(1, 2) return 2.compareTo(1), a positive value, so 2
        // sorts before 1.
        return comparable4.compareTo(comparable3);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return NaturalOrder.INSTANCE;
    }

    public static final ReverseOrder INSTANCE = new ReverseOrder();
}
