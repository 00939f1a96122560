/*
 * Wraps one MessageDigest instance so that it can be pooled and reused.
 */
package digest

import java.security.MessageDigest

class DigestHolder(@JvmField val messageDigest: MessageDigest)
