/*
 * Exposes a wrapped value, possibly null, through unwrap.
 */
package providers

interface ValueProvider {
    fun unwrap(): Any?
}
