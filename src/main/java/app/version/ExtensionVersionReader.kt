package app.version

import android.os.ext.SdkExtensions

// Kept apart so that SdkExtensions is only loaded on API 30+.
object ExtensionVersionReader {
    @JvmStatic
    fun getExtensionVersion(extension: Int) = SdkExtensions.getExtensionVersion(extension)
}
