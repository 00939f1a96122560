/*
 * UriModelLoader's source of an e_2 for each Uri it handles.
 */
package loader

import android.net.Uri
import com.bumptech.glide.load.data.e_2

interface UriFetcherFactory {
    fun createUriFetcher(uri: Uri): e_2
}
