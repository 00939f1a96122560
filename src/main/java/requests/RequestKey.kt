/*
 * Wraps any id, possibly null, as a key that is equal and hashed by that id alone.
 */
package requests

data class RequestKey(@JvmField val id: Any?)
