package app.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public class MapBuilders
{
    /**
     * A later pair with an equal key overwrites an earlier one; the given destination is returned.
     */
    public static final <K, V, M extends Map<? super K, ? super V>> M putAllPairs(Iterable<? extends Pair<? extends K, ? extends V>> pairs, M destination) {
        for (Pair<? extends K, ? extends V> pair : pairs) {
            destination.put(pair.getFirst(), pair.getSecond());
        }

        return destination;
    }

    public static final <K, V> Map<K, V> toMap(Iterable<? extends Pair<? extends K, ? extends V>> pairs) {
        Map map;
        // An Iterable that is not a Collection is copied into a LinkedHashMap in iteration order.
        if (!(pairs instanceof Collection)) {
            return putAllPairs(pairs, new LinkedHashMap<K, V>());
        }
        Collection collection = (Collection)pairs;
        switch(collection.size()) {
            case 0:
                map = MapsKt.emptyMap();
                break;
            case 1:
                Pair pair = (Pair)pairs.iterator().next();
                Intrinsics.checkNotNullParameter(pair, "pair");
                map = Collections.singletonMap(pair.getFirst(), pair.getSecond());
                Intrinsics.checkNotNullExpressionValue(map, "singletonMap(pair.first, pair.second)");
                break;
            default:
                // A collection of two or more pairs gets a LinkedHashMap, presized from the count and keeping
                // insertion order.
                map = putAllPairs(pairs, new LinkedHashMap<>(MapsKt.mapCapacity(collection.size())));
        }

        return map;
    }
}
