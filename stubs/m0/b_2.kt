// Stand-in for the player engine's assertion and logging helpers.
package m0

object b_2 {
    @JvmStatic
    fun j(condition: Boolean) = check(condition)

    @JvmStatic
    fun o(tag: String, message: String, error: Throwable?) {
        android.util.Log.e(tag, message, error)
    }
}
