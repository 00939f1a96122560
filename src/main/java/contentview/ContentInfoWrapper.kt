package contentview

import android.view.ContentInfo

// Gives the platform ContentInfo behind a compat wrapper.
interface ContentInfoWrapper {
    fun getContentInfo(): ContentInfo
}
