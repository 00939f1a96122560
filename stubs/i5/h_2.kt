// Stand-in for the video plugin's picture-in-picture helper and its player.
package i5

import android.app.Activity
import android.os.Handler

class h_2(@JvmField val u: Activity?, @JvmField var v: Handler?, @JvmField var w: Runnable?)

class Part {
    @JvmField var released = false

    fun q() {
        released = true
    }
}

class e_2 {
    @JvmField var pictureInPicture = true
    @JvmField var n: Part? = null

    fun c(enabled: Boolean) {
        pictureInPicture = enabled
    }
}
