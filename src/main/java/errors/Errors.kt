/*
 * Packs an ApiError into the list [code, message, details] used as an error reply; wrapError makes
 * the same call.
 */
package errors

import messages.ApiError

/** Builds the error reply: [code, message, details]. */
object ErrorWrapper {
    @JvmStatic
    fun wrap(error: ApiError) = arrayListOf(error.code, error.message, error.details)

    @JvmStatic
    fun wrapError(error: ApiError) = wrap(error)
}

class UnexpectedStateException(@JvmField val kind: Int) : IllegalStateException("Unexpected state")
