package maps

/** Small map over two parallel lists; lookups scan. Not thread-safe: callers lock on it. */
class ArrayBackedMap<K, V> {
    private val keys = ArrayList<K>()
    private val values = ArrayList<V>()

    operator fun get(key: K): V? = keys.indexOf(key).let { if (it < 0) null else values[it] }

    fun put(key: K, value: V): V? {
        val i = keys.indexOf(key)
        if (i >= 0) return values.set(i, value)
        keys.add(key)
        values.add(value)
        return null
    }
}
