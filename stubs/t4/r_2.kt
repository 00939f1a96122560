// Stand-in for the Flutter engine's method channel (standard codec).
package t4

import channel.CallChannel
import channel.ChannelCallHandler
import channel.StandardCodec
import messenger.MessageSource

class r_2(messenger: MessageSource, name: String) : CallChannel(messenger, name, StandardCodec.INSTANCE, null) {
    fun a(method: String, arguments: Any?, callback: q_2?) = invokeMethod(method, arguments, callback)

    fun b(handler: ChannelCallHandler?) = setHandler(handler)
}
