package support

/** Pool of primitive arrays: get reuses a pooled one of the type and at least the size. Holds up to maxSize elements. */
class BufferPool @JvmOverloads constructor(@JvmField val maxSize: Int = 4 shl 20) {
    private val arrays = ArrayList<Any>()
    private var pooled = 0

    private fun length(array: Any) = java.lang.reflect.Array.getLength(array)

    @Synchronized
    fun <T> get(size: Int, type: Class<T>): T {
        val i = arrays.indexOfFirst { type.isInstance(it) && length(it) >= size }
        if (i < 0) return type.cast(java.lang.reflect.Array.newInstance(type.componentType, size))
        pooled -= length(arrays[i])
        return type.cast(arrays.removeAt(i))
    }

    @Synchronized
    fun put(array: Any) {
        arrays.add(array)
        pooled += length(array)
        while (pooled > maxSize) pooled -= length(arrays.removeAt(0))
    }
}
