package app.subtitles

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** A named message channel with its codec, which also runs tasks one at a time on a background thread. */
class TaskChannel(@JvmField val name: Any?, @JvmField val codec: Any?) : Executor {
    private val worker by lazy { Executors.newSingleThreadExecutor() }

    override fun execute(command: Runnable) = worker.execute(command)
}
