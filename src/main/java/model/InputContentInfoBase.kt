package model

import android.content.ClipDescription
import android.net.Uri

// Input-content info before API 25: the content URI, its description and the link URI.
class InputContentInfoBase(@JvmField val contentUri: Uri, @JvmField val description: ClipDescription, @JvmField val linkUri: Uri?, @JvmField val kind: Int)
