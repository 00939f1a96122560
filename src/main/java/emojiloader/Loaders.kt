package emojiloader

import android.content.Context
import android.provider.FontRequest
import android.provider.FontsContract
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import support.Callbacks

// Fetches the emoji font named by the request on the executor and hands its typeface to the callback.
class FontRequestMetadataLoader(@JvmField val context: Context, @JvmField val request: FontRequest) {
    @JvmField val lock = Any()
    @JvmField var executor: Executor? = null

    fun load(callback: Callbacks) {
        synchronized(lock) { executor }!!.execute {
            try {
                val result = FontsContract.fetchFonts(context, null, request)
                if (result.statusCode != 0) throw RuntimeException("fetchFonts failed (" + result.statusCode + ")")
                callback.onLoaded(FontsContract.buildTypeface(context, null, result.fonts) ?: throw RuntimeException("Unable to open file."))
            } catch (t: Throwable) {
                callback.onFailed(t)
            }
        }
    }
}

// Passes the load result on to the wrapped callback, then shuts the loading executor down.
class LoaderCallback(@JvmField val callback: Callbacks, @JvmField val executor: ThreadPoolExecutor) : Callbacks() {
    override fun onLoaded(result: Any?) {
        try { callback.onLoaded(result) } finally { executor.shutdown() }
    }

    override fun onFailed(t: Throwable?) {
        try { callback.onFailed(t) } finally { executor.shutdown() }
    }
}
