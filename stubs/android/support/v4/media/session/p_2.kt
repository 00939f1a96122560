// Stand-in for the support library's merged helper: a reply that encodes through a message channel's codec, or a map of pending requests (e).
package android.support.v4.media.session

import app.subtitles.LocaleStore
import app.subtitles.TaskChannel
import channel.MessageCodec
import channel.Reply
import messaging.BinaryReply

class p_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Boolean) : Reply {
    @JvmField
    var e: Any? = null

    constructor(e: Map<*, *>?) : this(null, null, false) {
        this.e = e
    }

    override fun reply(reply: Any?) =
        (b as BinaryReply).reply((((a as LocaleStore).extra as TaskChannel).codec as MessageCodec).encodeMessage(reply))
}
