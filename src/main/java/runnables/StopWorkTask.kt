package runnables

import workimpl.Processor
import workimpl.StartStopToken

/** Tells the processor to stop the token's work for [reason]. */
class StopWorkTask(
    private val processor: Processor,
    private val token: StartStopToken,
    stopInForeground: Boolean,
    private val reason: Int
) : Runnable {
    override fun run() {
        processor.stopWork(token.id.workSpecId, reason)
    }
}
