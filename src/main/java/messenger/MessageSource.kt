package messenger

import messaging.BinaryHandler
import messaging.BinaryReply
import java.nio.ByteBuffer

/** Binary messenger: delivers messages to the handler registered under a channel name. */
interface MessageSource {
    fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?)
    fun setMessageHandler(channel: String, handler: BinaryHandler?)
}
