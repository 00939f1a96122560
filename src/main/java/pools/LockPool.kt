package pools

import locks.CountedLock

/** Keeps up to [maxSize] released locks for reuse. */
class LockPool(private val maxSize: Int) {
    @JvmField val locks = ArrayDeque<CountedLock>()

    fun recycle(lock: CountedLock) {
        synchronized(locks) { if (locks.size < maxSize) locks.add(lock) }
    }
}
