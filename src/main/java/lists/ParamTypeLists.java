package lists;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * kotlin.collections arrayListOf(...) / listOf(...) / ArrayList(n) as called by the effect parameter-type tables.
 */
public final class ParamTypeLists {
    private ParamTypeLists() {
    }

    @SafeVarargs
    public static <T> ArrayList<T> of(T... elements) {
        return CollectionsKt.arrayListOf(elements);
    }

    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }

    @SafeVarargs
    public static <T> List<T> asList(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    public static <T> List<T> ofSize(int initialCapacity) {
        return new ArrayList<>(initialCapacity);
    }

    public static <T> List<T> fromArray(T[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
