// Stand-in for the player engine's platform and assertion helpers.
package m0

object w_2 {
    @JvmField val a = android.os.Build.VERSION.SDK_INT
}

object b_2 {
    @JvmStatic
    fun j(condition: Boolean) = check(condition)

    @JvmStatic
    fun o(tag: String, message: String, error: Throwable?) {
        android.util.Log.e(tag, message, error)
    }
}
