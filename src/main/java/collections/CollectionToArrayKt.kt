package collections

private val EMPTY_ARRAY = arrayOf<Any?>()

// Largest size the result array may grow to
private const val MAX_ARRAY_SIZE = Int.MAX_VALUE - 2

/**
 * Snapshot into a new Object array; size is only a hint, and the iterator alone decides the final
 * length.
 */
internal fun <T> Collection<T>.copyToArrayImpl(): Array<Any?> {
    val count = size
    if (count == 0) return EMPTY_ARRAY
    val iterator = iterator()
    // Size and iterator can disagree if the collection changes meanwhile.
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(count)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // The collection holds more elements than it reported: grow by half
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
                newSize = MAX_ARRAY_SIZE
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // The iterator ended early, so trim to the elements actually read.
            return result.copyOf(i)
        }
    }
}

/**
 * Fills the caller's array when the elements fit; otherwise it allocates a new one with the same
 * component type.
 */
internal fun <T> Collection<T>.copyToArrayImpl(array: Array<Any?>): Array<Any?> {
    val count = size
    if (count == 0) {
        // A null after the last copied element marks where the contents end.
        if (array.size > 0) array[0] = null
        return array
    }
    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result = if (count <= array.size) {
        array
    } else {
        // Reflection keeps the runtime element type of the given array.
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, count) as Array<Any?>
    }
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // The collection holds more elements than it reported: grow by half
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
                newSize = MAX_ARRAY_SIZE
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            if (result === array) {
                // Mark the end of the copied elements in the caller's array
                array[i] = null
                return array
            }
            return result.copyOf(i)
        }
    }
}
