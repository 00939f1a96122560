/*
 * Keeps a shared reference to the UTF-8 charset for callers.
 */
package charset

import java.nio.charset.Charset

object TextCharsets {
    @JvmField val UTF_8: Charset = Charsets.UTF_8
}
