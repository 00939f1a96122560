// Stand-in for the listenable future interface.
package I3

import java.util.concurrent.Executor
import java.util.concurrent.Future

interface b_2<V> : Future<V> {
    fun addListener(listener: Runnable, executor: Executor)
}
