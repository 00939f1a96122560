package messaging

import methodchannel.MethodResult
import java.nio.ByteBuffer

fun interface BinaryReply {
    fun reply(reply: ByteBuffer?)
}

fun interface BinaryHandler {
    fun onBinaryMessage(buffer: ByteBuffer?, reply: BinaryReply)
}

interface MethodInvoker {
    /** Sends the call; a null callback wants no reply. */
    fun invoke(method: String, arguments: Any?, callback: MethodResult?)
}
