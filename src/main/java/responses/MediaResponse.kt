/*
 * Holds one response payload of any type, possibly null, without changing it.
 */
package responses

class MediaResponse(@JvmField val payload: Any?)
