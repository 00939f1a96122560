package support

import callbacks.FontCallback

// Tells a font callback that its request failed with the given reason.
class FailureTask(@JvmField val callback: FontCallback, @JvmField val reason: Int) : Runnable {
    override fun run() = callback.onTypefaceRequestFailed(reason)
}
