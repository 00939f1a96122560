package inputcontent

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

// Input-content info on API 25+: the platform InputContentInfo.
class InputContentInfoApi25(contentUri: Uri, description: ClipDescription, linkUri: Uri?) {
    @JvmField val info = InputContentInfo(contentUri, description, linkUri)
}
