package keys

import java.security.MessageDigest

/** A cache key: equal keys feed equal bytes to the digest. */
interface CacheKey {
    fun updateDigest(digest: MessageDigest)
}
