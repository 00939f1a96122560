package handler

import android.os.Handler
import android.os.Looper

// Asynchronous handler creation on API 28+.
object HandlerApi28 {
    @JvmStatic
    fun createAsync(looper: Looper): Handler = Handler.createAsync(looper)
}
