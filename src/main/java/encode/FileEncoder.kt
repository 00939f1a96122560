/*
 * Writes data to a file with the given options and returns whether it succeeded.
 */
package encode

import java.io.File

interface FileEncoder {
    fun encodeStreamToFile(data: Any?, file: File, options: EncoderOptions): Boolean
}
