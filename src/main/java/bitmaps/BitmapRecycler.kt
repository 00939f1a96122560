package bitmaps

import android.graphics.Bitmap

/** Takes a bitmap back for reuse. */
fun interface BitmapRecycler {
    fun recycle(bitmap: Bitmap)
}
