/*
 * Logging, configuration and operation-state types for background work. Logger.get returns a
 * shared, replaceable logger whose debug writes only when its level is DEBUG or lower.
 */
package work

import android.util.Log
import operation.OperationState

typealias WorkProcessor = workimpl.Processor
typealias WorkToken = workimpl.StartStopToken

/** Background-work logger: writes messages at or above [level]. */
class Logger(@JvmField val level: Int) {
    fun debug(tag: String, message: String) {
        if (level <= Log.DEBUG) Log.d(tag, message)
    }

    companion object {
        /**
         * Starts at DEBUG, so debug messages are written until another logger is assigned.
         */
        @JvmField var logger = Logger(Log.DEBUG)
        @JvmStatic fun get() = logger
    }
}

class Configuration(@JvmField val maxSchedulerLimit: Int)

class RuntimeExtras

class SuccessState : OperationState()

class FailureState(@JvmField val throwable: Throwable) : OperationState()

interface Operation {
    companion object {
        @JvmField val IN_PROGRESS = OperationState()
    }
}
