package channels

import channel.CallChannel
import channel.ChannelCall
import channel.ChannelCallHandler
import channel.ChannelCallResult
import channel.JsonCodec
import messenger.MessageSource

/** The locale channel: calls from the other side go to [listener]; [channel] sends to it. */
class LocaleStore(messenger: MessageSource) : ChannelCallHandler {
    @JvmField
    var listener: ChannelCallHandler? = null
    @JvmField
    val channel = CallChannel(messenger, "flutter/localization", JsonCodec.INSTANCE, null)

    init {
        channel.setHandler(this)
    }

    override fun onMethodCall(call: ChannelCall, result: ChannelCallResult) =
        listener?.onMethodCall(call, result) ?: result.notImplemented()
}
