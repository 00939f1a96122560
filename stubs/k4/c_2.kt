// Stand-in for the Flutter engine: its Dart executor (c) is the engine's messenger.
package k4

import android.content.Context
import f4.DartExecutor
import io.flutter.plugin.platform.s_2

class c_2(context: Context?, loader: Any?, platformViews: s_2?, autoRegister: Boolean, waitForRestoration: Boolean) {
    @JvmField val c = DartExecutor()

    init {
        (f4.b_2.w().e as n4.d_2).a(context)
    }
}
