/*
 * Copies a collection into a new Object array, or into a caller-supplied typed array. Each
 * function uses size only as a first guess and walks the iterator to find the real count. The
 * array grows by about half when more elements arrive, and is trimmed or null-terminated when
 * fewer arrive.
 */
package app.collections

/**
 * The same zero-length instance is returned for every empty result.
 */
@JvmField
val EMPTY_ARRAY = arrayOfNulls<Any?>(0)

fun Collection<*>.toArray(): Array<Any?> {
    return if (size == 0) {
        EMPTY_ARRAY
    } else {
        val iterator = iterator()
        if (!iterator.hasNext()) {
            EMPTY_ARRAY
        } else {
            var result = arrayOfNulls<Any?>(size)
            var i = 0
            while (true) {
                result[i++] = iterator.next()
                if (i >= result.size) {
                    if (!iterator.hasNext()) break
                    // The iterator yields more elements than the reported size: grow by about half
                    var newCapacity = (i * 3 + 1) ushr 1
                    // Example: i = 10 gives 15. For very large i, i*3+1 overflows, so the capacity
                    // is capped at Int.MAX_VALUE − 2.
                    if (newCapacity <= i) {
                        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                        newCapacity = Int.MAX_VALUE - 2
                    }
                    result = result.copyOf(newCapacity)
                } else if (!iterator.hasNext()) {
                    // For a reported size of 5 with only 3 elements yielded, the array is trimmed
                    // to length 3.
                    result = result.copyOf(i)
                    break
                }
            }
            result
        }
    }
}

fun <T> Collection<*>.toArrayImpl(array: Array<out T?>): Array<out T?> {
    val size = size
    if (size == 0) {
        if (array.isNotEmpty()) (array as Array<T?>)[0] = null
        return array
    }
    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) (array as Array<T?>)[0] = null
        return array
    }
    // The caller's array is reused if it fits. Otherwise a new array of the same component type is
    // created by reflection.
    var result: Array<T?> = if (size <= array.size) array as Array<T?> else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T?>
    var i = 0
    while (true) {
        result[i++] = iterator.next() as T?
        if (i >= result.size) {
            if (!iterator.hasNext()) break
            // The iterator yields more elements than the reported size: grow by about half
            var newCapacity = (i * 3 + 1) ushr 1
            if (newCapacity <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newCapacity = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newCapacity)
        } else if (!iterator.hasNext()) {
            // The slot after the last element is nulled; slots beyond it are left unchanged.
            if (result === array) {
                (array as Array<T?>)[i] = null
                return array
            }
            @Suppress("UNCHECKED_CAST")
            return result.copyOf(i) as Array<out T?>
        }
    }
    return result
}
