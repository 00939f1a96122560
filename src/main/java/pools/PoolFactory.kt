/*
 * Passes a size and a Factory straight to a new ObjectPool.
 */
package pools

import app.subtitles.ObjectPool

object PoolFactory {
    fun interface Factory {
        fun create(): Any
    }

    @JvmStatic
    fun create(size: Int, factory: Factory) = ObjectPool(size, factory)
}
