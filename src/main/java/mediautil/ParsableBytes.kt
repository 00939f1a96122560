package mediautil

import java.nio.charset.Charset

/** A byte array read from a position up to a limit. */
class ParsableBytes {
    @JvmField var data = ByteArray(0)
    @JvmField var position = 0
    @JvmField var limit = 0

    fun reset(data: ByteArray, limit: Int) {
        this.data = data
        this.limit = limit
        position = 0
    }

    fun setPosition(position: Int) {
        require(position in 0..limit)
        this.position = position
    }

    fun bytesLeft() = limit - position

    fun readUnsignedByte() = data[position++].toInt() and 0xFF

    fun readInt(): Int {
        var v = 0
        repeat(4) { v = (v shl 8) or readUnsignedByte() }
        return v
    }

    fun readString(length: Int, charset: Charset): String {
        val s = String(data, position, length, charset)
        position += length
        return s
    }

    /** The next line without its terminator (LF, CR or CRLF), or null at the limit. */
    fun readLine(charset: Charset): String? {
        if (bytesLeft() == 0) return null
        var end = position
        while (end < limit && data[end] != '\n'.code.toByte() && data[end] != '\r'.code.toByte()) end++
        val line = readString(end - position, charset)
        if (position < limit && data[position] == '\r'.code.toByte()) position++
        if (position < limit && data[position] == '\n'.code.toByte()) position++
        return line
    }
}
