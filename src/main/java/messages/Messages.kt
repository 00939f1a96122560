package messages

import java.util.ArrayList

/** An error to send back to the caller. */
class ApiError(@JvmField val code: String?, message: String?, @JvmField val details: Any?) : RuntimeException(message)

interface ResultCallback {
    fun sendReply(message: ArrayList<Any?>)
    fun sendEvent(error: ApiError)
}
