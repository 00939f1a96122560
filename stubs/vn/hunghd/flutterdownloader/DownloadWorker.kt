// Stand-in for the downloader plugin's worker: the background channel's handler.
package vn.hunghd.flutterdownloader

import android.content.Context
import android.util.Log
import channel.ChannelCall
import channel.ChannelCallHandler
import channel.ChannelCallResult

/**
 * Answers didInitializeDispatcher with success and nothing else, whereas the plugin's real worker
 * first sends its queued download updates to Dart.
 */
class DownloadWorker(@JvmField val d: Context) : ChannelCallHandler {
    @JvmField var x: t4.r_2? = null

    fun u(message: String) { Log.e("DownloadWorker", message) }

    override fun onMethodCall(call: ChannelCall, result: ChannelCallResult) =
        if (call.method == "didInitializeDispatcher") result.success(null) else result.notImplemented()

    companion object {
        @JvmField val O = Any()
        @JvmField var Q: k4.c_2? = null
    }
}
