package callbacks

import android.graphics.Typeface

// Receives the typeface of a font request, or the reason it failed.
interface FontCallback {
    fun onTypefaceRetrieved(typeface: Typeface?)
    fun onTypefaceRequestFailed(reason: Int)
}
