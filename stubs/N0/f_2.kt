// Stand-in for the player engine's view parts: a typeface owner and the video surface holder.
package N0

import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.view.Surface
import java.util.concurrent.CopyOnWriteArrayList

open class f_2 {
    @JvmField var typeface: Typeface? = null

    open fun f(typeface: Typeface?) {
        this.typeface = typeface
    }
}

class l_2 {
    @JvmField var v: SurfaceTexture? = null
    @JvmField var w: Surface? = null
    @JvmField val d = CopyOnWriteArrayList<s0.u_2>()
}
