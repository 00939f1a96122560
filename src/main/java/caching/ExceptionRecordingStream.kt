package caching

import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream

/** Reads through to the wrapped stream; an IOException is kept in exception and reads as the end. */
class ExceptionRecordingStream(input: InputStream) : FilterInputStream(input) {
    @JvmField
    var exception: IOException? = null

    private inline fun <T> record(end: T, block: () -> T): T = try {
        block()
    } catch (e: IOException) {
        exception = e
        end
    }

    override fun read() = record(-1) { super.read() }

    override fun read(b: ByteArray, off: Int, len: Int) = record(-1) { super.read(b, off, len) }

    override fun skip(n: Long) = record(0L) { super.skip(n) }

    override fun available() = record(0) { super.available() }
}
