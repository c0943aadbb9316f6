package app.collections

/**
 * Helpers that copy the elements of a collection into an array, for use in [Collection.toArray].
 */
internal object CollectionArrays {
    /**
     * Shared zero-length result, so an empty collection gives no new array.
     */
    @JvmField
    val EMPTY_ARRAY = arrayOfNulls<Any?>(0)

    /**
     * Returns a new array containing the same elements as `collection`.
     *
     * The array's runtime component type is `Object`.
     */
    @JvmStatic
    fun toArray(collection: Collection<*>): kotlin.Array<Any?> {
        val size = collection.size
        var array: kotlin.Array<Any?> = EMPTY_ARRAY
        // The reported size and the iterator may disagree. The result length follows what the
        // iterator actually yields.
        if (size != 0) {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                array = arrayOfNulls(size)
                var i = 0
                while (true) {
                    array[i++] = iterator.next()
                    if (i >= array.size) {
                        if (!iterator.hasNext()) {
                            break
                        }
                        // the collection grew while copying: enlarge by half
                        var grow = (3 * i + 1) ushr 1
                        if (grow <= i) {
                            if (i >= 0x7FFFFFFD) {
                                throw OutOfMemoryError()
                            }
                            grow = 0x7FFFFFFD
                        }
                        array = array.copyOf(grow)
                    } else if (!iterator.hasNext()) {
                        // The collection shrank while copying, so the array is trimmed to the
                        // count copied.
                        array = array.copyOf(i)
                        break
                    }
                }
            }
        }
        return array
    }


    /**
     * Fills `target` if it is large enough and returns it, otherwise returns a new array
     * of the same component type.
     */
    @JvmStatic
    fun toTypedArray(collection: Collection<*>, target: kotlin.Array<Any?>): kotlin.Array<Any?> {
        val size = collection.size
        var output = target
        if (size == 0) {
            // Following Collection.toArray(T[]), a null after the last element marks the end in a
            // larger target.
            if (output.isNotEmpty()) {
                output[0] = null
            }
        } else {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                var array = if (size <= output.size) {
                    output
                } else {
                    // Creating the array by reflection keeps the target's component type, so
                    // callers can cast the result.
                    java.lang.reflect.Array.newInstance(output::class.java.componentType, size) as kotlin.Array<Any?>
                }
                var i = 0
                while (true) {
                    array[i++] = iterator.next()
                    if (i >= array.size) {
                        if (!iterator.hasNext()) {
                            output = array
                            break
                        }
                        // the collection grew while copying: enlarge by half
                        var grow = (3 * i + 1) ushr 1
                        if (grow <= i) {
                            if (i >= 0x7FFFFFFD) {
                                throw OutOfMemoryError()
                            }
                            grow = 0x7FFFFFFD
                        }
                        array = array.copyOf(grow)
                    } else if (!iterator.hasNext()) {
                        // When filling the caller's array in place, the slot after the last
                        // element is set to null. A larger array built here is trimmed instead.
                        if (array === output) {
                            output[i] = null
                        } else {
                            output = array.copyOf(i)
                        }
                        break
                    }
                }
            } else if (output.isNotEmpty()) {
                output[0] = null
            }
        }
        return output
    }


}
