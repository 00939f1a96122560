package listeners

import java.util.concurrent.CopyOnWriteArraySet

/** A thread-safe set of listeners that events are sent to. */
class ListenerSet<T : Any> {
    @JvmField val listeners = CopyOnWriteArraySet<T>()

    fun add(listener: T) = listeners.add(listener)

    fun send(event: (T) -> Unit) = listeners.forEach(event)
}
