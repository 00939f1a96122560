/*
 * Carries method calls between this side and a messenger as byte buffers. A MethodCodec turns a
 * call into the list [method, arguments] and a reply into an envelope list: [result] on success,
 * [code, message, details] on error, and no buffer at all for not implemented. StandardCodec
 * writes each value as a type byte followed by its data, while JsonCodec writes UTF-8 JSON text.
 * CallChannel registers a handler under its name that decodes incoming calls and encodes one
 * reply, and invokeMethod sends a call and decodes the returned envelope for the callback.
 */
package channel

import messaging.BinaryHandler
import messaging.BinaryReply
import messaging.MethodInvoker
import messenger.MessageSource
import methodchannel.MethodCall
import methodchannel.MethodResult
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer

typealias ChannelCall = MethodCall
typealias ChannelCallResult = MethodResult
typealias ListReply = Reply

interface MessageCodec {
    fun encodeMessage(message: Any?): ByteBuffer?
    fun decodeMessage(message: ByteBuffer?): Any?
}

/** Method calls travel as [method, arguments]; replies as [result] or [code, message, details]. */
abstract class MethodCodec : MessageCodec {
    fun encodeMethodCall(call: MethodCall) = encodeMessage(listOf(call.method, call.arguments))
    /**
     * Expects a decoded list of at least two entries with the method name first; any other shape
     * throws.
     */
    fun decodeMethodCall(message: ByteBuffer?) = (decodeMessage(message) as List<*>).let { MethodCall(it[0] as String?, it[1]) }
    fun encodeEnvelope(vararg values: Any?) = encodeMessage(values.asList())
}

/** Binary codec: a type byte, then the value (sizes as 4-byte ints). */
class StandardCodec : MethodCodec() {
    override fun encodeMessage(message: Any?): ByteBuffer? {
        // A null message encodes to no buffer at all rather than to the null type byte 0.
        if (message == null) return null
        val bytes = ByteArrayOutputStream()
        write(DataOutputStream(bytes), message)
        return ByteBuffer.wrap(bytes.toByteArray())
    }

    override fun decodeMessage(message: ByteBuffer?) = message?.let { read(it) }

    private fun write(out: DataOutputStream, v: Any?) {
        // Int and Long match before the general Number case, so only other numbers become 8-byte
        // doubles; for example, 5 is written as byte 3 followed by four bytes, while 5.0f becomes
        // byte 6 and eight bytes.
        when (v) {
            null -> out.write(0)
            true -> out.write(1)
            false -> out.write(2)
            is Int -> { out.write(3); out.writeInt(v) }
            is Long -> { out.write(4); out.writeLong(v) }
            is Number -> { out.write(6); out.writeDouble(v.toDouble()) }
            is CharSequence -> { out.write(7); bytes(out, v.toString().toByteArray()) }
            is ByteArray -> { out.write(8); bytes(out, v) }
            is Collection<*> -> { out.write(12); out.writeInt(v.size); v.forEach { write(out, it) } }
            is Map<*, *> -> { out.write(13); out.writeInt(v.size); v.forEach { (k, x) -> write(out, k); write(out, x) } }
            else -> throw IllegalArgumentException("Unsupported value: $v")
        }
    }

    private fun bytes(out: DataOutputStream, b: ByteArray) { out.writeInt(b.size); out.write(b) }

    /**
     * Reads the layout that write produces, consuming bytes from the buffer's position; an unknown
     * type byte throws.
     */
    private fun read(b: ByteBuffer): Any? = when (val type = b.get().toInt()) {
        0 -> null
        1 -> true
        2 -> false
        3 -> b.int
        4 -> b.long
        6 -> b.double
        // Strings are a 4-byte length followed by that many UTF-8 bytes, the same charset that
        // toByteArray used to encode them.
        7 -> String(ByteArray(b.int).also { b.get(it) })
        8 -> ByteArray(b.int).also { b.get(it) }
        12 -> ArrayList<Any?>().apply { repeat(b.int) { add(read(b)) } }
        // Each map entry is read key first and then value, matching the write order.
        13 -> HashMap<Any?, Any?>().apply { repeat(b.int) { put(read(b), read(b)) } }
        else -> throw IllegalArgumentException("Message corrupted, type $type")
    }

    companion object {
        @JvmField val INSTANCE = StandardCodec()
    }
}

/** UTF-8 JSON text; objects decode to maps and arrays to lists. */
class JsonCodec : MethodCodec() {
    override fun encodeMessage(message: Any?): ByteBuffer? {
        if (message == null) return null
        // Maps and collections are wrapped as JSON objects and arrays; a bare string is quoted
        // explicitly so the text remains a valid JSON value.
        val json = JSONObject.wrap(message)
        return ByteBuffer.wrap((if (json is String) JSONObject.quote(json) else json.toString()).toByteArray())
    }

    override fun decodeMessage(message: ByteBuffer?) = try {
        // Decodes all remaining bytes as text and takes the first JSON value; malformed text is
        // rethrown as IllegalArgumentException.
        message?.let { unwrap(JSONTokener(String(ByteArray(it.remaining()).also { b -> it.get(b) })).nextValue()) }
    } catch (e: JSONException) { throw IllegalArgumentException(e) }

    private fun unwrap(v: Any?): Any? = when (v) {
        // JSON null becomes Kotlin null, and arrays and objects are unwrapped recursively into
        // lists and maps.
        JSONObject.NULL -> null
        is JSONArray -> (0 until v.length()).map { unwrap(v.get(it)) }
        is JSONObject -> v.keys().asSequence().associateWith { unwrap(v.get(it)) }
        else -> v
    }

    companion object {
        @JvmField val INSTANCE = JsonCodec()
    }
}

fun interface Reply {
    fun reply(reply: Any?)
    fun send(reply: Any?) = reply(reply)
}

fun interface MessageHandler {
    fun onMessage(message: Any?, reply: ListReply)
}

interface ResultCallback : BinaryHandler {
    fun onResult(list: ArrayList<Any?>)
}

fun interface ChannelCallHandler {
    fun onMethodCall(call: ChannelCall, result: ChannelCallResult)
}

/** A named method channel on a messenger. */
open class CallChannel(
    @JvmField val messenger: MessageSource,
    @JvmField val name: String,
    @JvmField val codec: MethodCodec,
    @JvmField val taskQueue: Any?
) : MethodInvoker {
    fun setHandler(handler: ChannelCallHandler?) = messenger.setMessageHandler(name, handler?.let { h ->
        BinaryHandler { message, reply ->
            var replied = false
            val result = object : MethodResult {
                fun send(envelope: ByteBuffer?) {
                    // Each incoming call may be answered once; a second success, error or
                    // notImplemented throws IllegalStateException.
                    check(!replied) { "Reply already submitted" }
                    replied = true
                    reply.reply(envelope)
                }
                override fun success(result: Any?) = send(codec.encodeEnvelope(result))
                override fun error(code: String?, message: String?, details: Any?) = send(codec.encodeEnvelope(code, message, details))
                // Not implemented is signalled by replying with a null buffer instead of an
                // envelope.
                override fun notImplemented() = send(null)
            }
            try {
                h.onMethodCall(codec.decodeMethodCall(message), result)
            } catch (e: RuntimeException) {
                result.error("error", e.message, null)
            }
        }
    })

    fun invokeMethod(method: String, arguments: Any?, callback: MethodResult?) =
        messenger.send(name, codec.encodeMethodCall(MethodCall(method, arguments)), callback?.let { c ->
            BinaryReply { r ->
                val e = codec.decodeMessage(r) as List<*>?
                when (e?.size) {
                    null -> c.notImplemented()
                    1 -> c.success(e[0])
                    else -> c.error(e[0] as String?, e[1] as String?, e[2])
                }
            }
        })

    override fun invoke(method: String, arguments: Any?, callback: MethodResult?) = invokeMethod(method, arguments, callback)
}
