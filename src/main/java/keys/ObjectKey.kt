package keys

import java.security.MessageDigest

/** A key made from any object; its text is what the digest gets. */
data class ObjectKey(@JvmField val obj: Any) : CacheKey {
    override fun updateDigest(digest: MessageDigest) = digest.update(obj.toString().toByteArray())
}
