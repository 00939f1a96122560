// Stand-in for the Flutter engine's Dart side: a Dart callback (kind 5), the injector (w) holding the loader (e), and the executor.
package f4

import android.content.res.AssetManager
import io.flutter.view.FlutterCallbackInformation
import messaging.BinaryHandler
import messaging.BinaryReply
import messenger.MessageSource
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

class b_2(@JvmField val assets: AssetManager?, @JvmField val path: String?, @JvmField val callback: FlutterCallbackInformation?, @JvmField val kind: Int) {
    @JvmField var e: Any? = null

    companion object {
        private val injector = b_2(null, null, null, 0).apply { e = n4.d_2() }

        @JvmStatic fun w() = injector
    }
}

/** Runs Dart callbacks (records the last) and carries messages between the handlers registered on it. */
class DartExecutor : MessageSource {
    private val handlers = ConcurrentHashMap<String, BinaryHandler>()
    @JvmField var callback: b_2? = null

    fun b(callback: b_2?) { this.callback = callback }

    override fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?) {
        handlers[channel]?.onBinaryMessage(message, callback ?: BinaryReply {}) ?: callback?.reply(null)
    }

    override fun setMessageHandler(channel: String, handler: BinaryHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }
}
