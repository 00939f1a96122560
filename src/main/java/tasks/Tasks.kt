package tasks

import android.graphics.Typeface
import app.worker.ReplyConsumer
import app.worker.TaskRunnable
import callbacks.FontCallback
import com.adjust.sdk.scheduler.AsyncTaskExecutor

typealias CallbackTask = DeferredTask
typealias DispatchTask = dispatch.DispatchRunnable

/** Delivers a value posted to a handler: 2 a typeface to its font callback, 3 a result to its consumer, 15 an async task's result to its completion step. */
class DeferredTask(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val value: Any?) : Runnable {
    constructor(target: Any?, value: Any?, kind: Int, unused: Boolean) : this(kind, target, value)

    override fun run() {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            2 -> (target as FontCallback).onTypefaceRetrieved(value as Typeface?)
            3 -> (target as ReplyConsumer?)?.accept(value)
            else -> ((target as TaskRunnable).arg2 as AsyncTaskExecutor<Any?, Any?>).onPostExecute(value)
        }
    }
}
