package fontprovider

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.provider.FontRequest
import emojiloader.FontRequestMetadataLoader

// The emoji font configuration: the loader that fetches the font.
class FontConfig(@JvmField val loader: FontRequestMetadataLoader)

// Builds the emoji font request from the system's downloadable emoji font provider, or null when there is none.
object FontRequestFactory {
    @JvmStatic
    fun create(context: Context): FontConfig? {
        val pm = context.packageManager
        val provider = pm.queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
            .map { it.providerInfo }
            .firstOrNull { it?.applicationInfo != null && it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0 }
            ?: return null
        val signatures = pm.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures?.map { it.toByteArray() }.orEmpty()
        val request = FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font", listOf(signatures))
        return FontConfig(FontRequestMetadataLoader(context, request))
    }
}
