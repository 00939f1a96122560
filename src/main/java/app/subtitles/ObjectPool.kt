package app.subtitles

import pools.PoolFactory

/** Thread-safe pool keeping up to maxSize released objects; acquire makes a new one when it is empty. */
class ObjectPool(private val maxSize: Int, private val factory: PoolFactory.Factory) {
    private val free = ArrayDeque<Any>()

    @Synchronized
    fun acquire(): Any = free.removeLastOrNull() ?: factory.create()

    @Synchronized
    fun release(item: Any?): Boolean = item != null && free.size < maxSize && free.add(item)
}
