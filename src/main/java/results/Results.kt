/*
 * Gives the API error type the name Failure and declares the callback that receives one.
 */
package results

typealias Failure = messages.ApiError

interface FailureCallback {
    fun onFailure(failure: Failure)
}
