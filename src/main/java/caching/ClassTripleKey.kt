/*
 * Data class key of three classes; equality and hash use all three.
 */
package caching

data class ClassTripleKey(
    @JvmField val first: Class<*>?,
    @JvmField val second: Class<*>?,
    @JvmField val third: Class<*>?
)
