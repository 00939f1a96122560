package workimpl

import app.dispatch.DispatchRunnable
import androidx.work.impl.WorkDatabase
import futures.ResultFuture
import model.WorkGenerationalId
import model.WorkSpecRecord
import work.Configuration
import work.RuntimeExtras
import java.util.concurrent.Executor

/** One start of the work with [id]. */
class StartStopToken(@JvmField val id: WorkGenerationalId)

fun interface ExecutionListener {
    fun onExecuted(id: WorkGenerationalId, needsReschedule: Boolean)
}

interface Scheduler {
    fun schedule(vararg specs: WorkSpecRecord)

    fun cancel(workSpecId: String)
}

/** Runs work specs on [executor], one worker per work spec id, and tells [executionListeners] when one ends. */
class Processor(@JvmField val database: WorkDatabase, @JvmField val executor: Executor) {
    @JvmField val lock = Any()
    @JvmField val executionListeners = ArrayList<ExecutionListener>()
    private val workers = HashMap<String, WorkerWrapper>()

    fun getWorkerWrapper(workSpecId: String) = synchronized(lock) { workers[workSpecId] }

    fun cleanUpWorker(workSpecId: String) = synchronized(lock) { workers.remove(workSpecId) }

    /** Starts the token's work unless it is already running; false when it does not start. */
    fun startWork(token: StartStopToken?, runtimeExtras: RuntimeExtras?): Boolean {
        val id = token?.id ?: return false
        val spec = WorkSpecRecord.query(database, "id=? AND generation=?", id.workSpecId, id.generation).firstOrNull()
            ?: return false
        val wrapper = WorkerWrapper(spec, database)
        synchronized(lock) {
            if (workers.containsKey(id.workSpecId)) return false
            workers[id.workSpecId] = wrapper
        }
        wrapper.future.addListener(DispatchRunnable(this, wrapper.future, wrapper, 4), executor)
        executor.execute(wrapper)
        return true
    }

    fun stopWork(workSpecId: String, reason: Int): Boolean {
        val wrapper = cleanUpWorker(workSpecId) ?: return false
        wrapper.interrupt(reason)
        return true
    }

    companion object {
        const val TAG = "Processor"
    }
}

/**
 * Runs one work spec: creates its worker (a Runnable class) and records the state it ends in. The future
 * gives whether the work must be rescheduled.
 */
class WorkerWrapper(@JvmField val workSpec: WorkSpecRecord, private val database: WorkDatabase) : Runnable {
    @JvmField val future = ResultFuture()
    @JvmField @Volatile var stopReason = -1

    private fun setState(state: Int) =
        database.writableDatabase.execSQL("UPDATE workspec SET state=? WHERE id=?", arrayOf<Any>(state, workSpec.id))

    override fun run() {
        if (future.isDone) return
        setState(1)
        val state = try {
            (Class.forName(workSpec.workerClassName!!).getDeclaredConstructor().newInstance() as Runnable).run()
            2
        } catch (e: Exception) {
            3
        }
        setState(if (stopReason >= 0) 0 else state)
        future.set(false)
    }

    /** Stops the work for [reason]: it goes back to enqueued and is to be rescheduled. */
    fun interrupt(reason: Int) {
        stopReason = reason
        if (future.set(true)) setState(0)
    }
}

object Schedulers {
    /** Hands up to the configured limit of enqueued work specs to every scheduler. */
    @JvmStatic
    fun schedule(configuration: Configuration?, database: WorkDatabase?, schedulers: List<Scheduler>) {
        if (database == null || schedulers.isEmpty()) return
        val specs = WorkSpecRecord.query(database, "state=? LIMIT ?", 0, configuration?.maxSchedulerLimit ?: 20)
        if (specs.isEmpty()) return
        for (scheduler in schedulers) scheduler.schedule(*specs.toTypedArray())
    }
}
