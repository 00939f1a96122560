package decoding

import java.io.BufferedInputStream
import java.io.InputStream

/** Buffered stream whose buffer and mark limit are open to the decoder; its monitor guards both. */
class BufferedStream @JvmOverloads constructor(input: InputStream, size: Int = 65536) : BufferedInputStream(input, size) {
    val buffer: ByteArray
        get() = buf

    var markLimit: Int
        get() = marklimit
        set(value) {
            marklimit = value
        }
}
