package fonts

import android.graphics.Typeface

// A font request's outcome: status 0 with the typeface, or the failure code.
class FontResult(@JvmField val typeface: Typeface?, @JvmField val status: Int)
