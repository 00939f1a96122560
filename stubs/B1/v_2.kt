// Stand-in for the work library's serial executor: runs its tasks one after another on an executor.
package B1

import dispatch.DispatchRunnable
import java.util.concurrent.Executor

class v_2(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        tasks.add(DispatchRunnable(1, command, this))
        if (active == null) d()
    }

    /** Starts the next task. */
    @Synchronized
    fun d() {
        active = tasks.removeFirstOrNull()
        active?.let(executor::execute)
    }
}
