/*
 * Callbacks a decoder calls: reset, and onDecoded with the bitmap plus a recycler.
 */
package decoding

import android.graphics.Bitmap
import bitmaps.BitmapRecycler
import java.io.IOException

interface DecodeCallbacks {
    fun reset()

    @Throws(IOException::class)
    fun onDecoded(bitmap: Bitmap?, recycler: BitmapRecycler)
}
