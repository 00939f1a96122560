package caching

object HexUtil {
    /** Shared output buffer for one SHA-256 digest; users lock on it. */
    @JvmField
    val hexBuffer = CharArray(64)

    @JvmField
    val hexDigits = "0123456789abcdef".toCharArray()
}
