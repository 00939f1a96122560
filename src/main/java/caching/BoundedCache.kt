package caching

/** Least-recently-used map of at most maxSize entries; get counts as a use. Not thread-safe. */
open class BoundedCache<K, V>(@JvmField val maxSize: Long) : LinkedHashMap<K, V>(16, 0.75f, true) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?) = size > maxSize
}
