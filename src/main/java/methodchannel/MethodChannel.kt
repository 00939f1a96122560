/*
 * Holds a call's method and arguments, and MethodResult answers it by success, error or
 * notImplemented.
 */
package methodchannel

class MethodCall(@JvmField val method: String?, @JvmField val arguments: Any?)

/** Answers one method call. */
interface MethodResult {
    fun success(result: Any?)
    fun error(code: String?, message: String?, details: Any?)
    fun notImplemented()
}
