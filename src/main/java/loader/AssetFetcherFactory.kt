/*
 * Makes an e_2 for one asset path read through an AssetManager.
 */
package loader

import android.content.res.AssetManager
import com.bumptech.glide.load.data.e_2

interface AssetFetcherFactory {
    fun createAssetFetcher(manager: AssetManager, assetPath: String): e_2
}
