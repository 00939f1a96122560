/*
 * Completes at most once: the first of set, setException or cancel stores its outcome in d, and
 * later ones return false. Listeners added before completion are queued and run on their executors
 * afterwards, and later ones run at once. get waits on the latch, then returns the value or throws
 * ExecutionException for a failure and CancellationException for a cancellation.
 */
package futures

import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** A settable future: completes once with a value, a failure or a cancellation, then runs its listeners. */
open class ResultFuture : I3.b_2<Any?> {
    /** Null while pending, then the outcome; an l2.a_2 once cancelled. */
    @JvmField @Volatile var d: Any? = null
    private val done = CountDownLatch(1)
    private val listeners = ArrayList<Pair<Runnable, Executor>>()

    private class Value(val value: Any?)
    private class Failure(val cause: Throwable)

    private fun complete(outcome: Any): Boolean {
        val ready: List<Pair<Runnable, Executor>>
        // The check, the store and the listener snapshot share addListener's lock, so each
        // listener is either queued and run here or run by addListener, never missed or run twice.
        synchronized(listeners) {
            if (d != null) return false
            d = outcome
            ready = ArrayList(listeners)
            listeners.clear()
        }
        // The latch opens before listeners run, so a listener that calls get does not block.
        done.countDown()
        for ((r, e) in ready) e.execute(r)
        return true
    }

    fun set(value: Any?) = complete(Value(value))

    fun setException(cause: Throwable) = complete(Failure(cause))

    fun j(cause: Throwable) = setException(cause)

    /** Completes this future as [other] completes. */
    fun l(other: I3.b_2<*>) = other.addListener({
        try {
            set(other.get())
        } catch (e: CancellationException) {
            cancel(false)
        } catch (e: ExecutionException) {
            // Unwraps the cause so this future fails with other's original Throwable.
            setException(e.cause ?: e)
        }
    }, Runnable::run)

    override fun addListener(listener: Runnable, executor: Executor) {
        synchronized(listeners) {
            if (d == null) {
                listeners.add(listener to executor)
                return
            }
        }
        executor.execute(listener)
    }

    override fun cancel(mayInterruptIfRunning: Boolean) = complete(l2.a_2())

    override fun isCancelled() = d is l2.a_2

    override fun isDone() = d != null

    override fun get(): Any? {
        done.await()
        return outcome()
    }

    override fun get(timeout: Long, unit: TimeUnit): Any? {
        if (!done.await(timeout, unit)) throw TimeoutException()
        return outcome()
    }

    private fun outcome() = when (val s = d) {
        is Value -> s.value
        is Failure -> throw ExecutionException(s.cause)
        else -> throw CancellationException()
    }
}
