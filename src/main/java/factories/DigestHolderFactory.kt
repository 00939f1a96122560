/*
 * Pool factory that creates a new DigestHolder around a fresh SHA-256 digest on each call.
 */
package factories

import digest.DigestHolder
import java.security.MessageDigest
import pools.PoolFactory

class DigestHolderFactory : PoolFactory.Factory {
    override fun create(): Any = DigestHolder(MessageDigest.getInstance("SHA-256"))
}
