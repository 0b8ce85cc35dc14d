package utils

/**
 * The entries of this map ordered by ascending key, as a new map; the receiver is left unchanged.
 */
fun <K : Comparable<K>, V> HashMap<K, V>.sortByKey(): Map<K, V> = toSortedMap()
