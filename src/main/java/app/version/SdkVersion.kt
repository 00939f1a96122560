/*
 * Exposes SDK extension versions, each read once when the object initialises and reported as 0
 * below API 30, plus a codename comparison for preview builds.
 */
package app.version

import android.os.Build

import java.util.Locale

object SdkVersion {
    @JvmField
    val sdkR = if (Build.VERSION.SDK_INT >= 30) ExtensionVersionReader.getExtensionVersion(30) else 0

    @JvmField
    val sdkS = if (Build.VERSION.SDK_INT >= 30) ExtensionVersionReader.getExtensionVersion(31) else 0

    @JvmField
    val sdkTiramisu = if (Build.VERSION.SDK_INT >= 30) ExtensionVersionReader.getExtensionVersion(33) else 0

    @JvmField
    val sdkLatestPreview = if (Build.VERSION.SDK_INT >= 30) ExtensionVersionReader.getExtensionVersion(1000000) else 0

    @JvmStatic
    fun isAtLeastCodename(codename: String, buildCodename: String): Boolean {
        // Release builds report "REL" and never count as a preview codename. Other codenames
        // compare alphabetically, ignoring case, so build "Tiramisu" checked against "S" gives
        // true.
        if ("REL" == buildCodename) {
            return false
        }
        val upperBuildCodename = buildCodename.uppercase(Locale.ROOT)
        return upperBuildCodename.compareTo(codename.uppercase(Locale.ROOT)) >= 0
    }

    @JvmStatic
    fun isTiramisuOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= 33 || Build.VERSION.SDK_INT >= 32 && isAtLeastCodename("Tiramisu", Build.VERSION.CODENAME)
    }
}
