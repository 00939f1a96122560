// Stand-in for the Flutter loader: once initialised, d holds the app bundle path (b).
package n4

import android.content.Context

class d_2 {
    lateinit var d: Info

    fun a(context: Context?) {
        if (!::d.isInitialized) d = Info("flutter_assets")
    }

    class Info(@JvmField val b: String)
}
