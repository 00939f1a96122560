/*
 * Serves two modes, chosen by the constructor, through DataModelLoader: asset URIs become asset
 * fetchers, and resource ids become android.resource URIs handed to the URI loader.
 */
package loader

import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import com.bumptech.glide.load.data.e_2

/**
 * Either loads file:///android_asset/ URIs through the asset fetcher factory, or maps a resource id
 * to its android.resource URI and hands that on to the URI loader.
 */
class LocalResourceLoader private constructor(
    private val assets: AssetManager?,
    private val fetchers: AssetFetcherFactory?,
    private val resources: Resources?,
    private val uriLoader: DataModelLoader?
) : DataModelLoader {
    @Suppress("UNUSED_PARAMETER")
    constructor(variant: Int, assets: AssetManager, fetchers: AssetFetcherFactory) : this(assets, fetchers, null, null)

    constructor(resources: Resources, uriLoader: DataModelLoader) : this(null, null, resources, uriLoader)

    /**
     * The resources field picks the mode: when it is set the loader takes resource ids, and when
     * it is unset it takes file URIs whose first path segment is android_asset.
     */
    override fun handles(model: Any) = if (resources != null) model is Int
        else model is Uri && model.scheme == "file" && model.pathSegments.firstOrNull() == "android_asset"

    override fun buildFetcher(model: Any, width: Int, height: Int): e_2? {
        val res = resources ?: return fetchers!!.createAssetFetcher(assets!!, model.toString().substring(22))
        val id = model as Int
        val uri = try {
            Uri.parse("android.resource://${res.getResourcePackageName(id)}/${res.getResourceTypeName(id)}/${res.getResourceEntryName(id)}")
        } catch (e: Resources.NotFoundException) {
            return null
        }
        return uriLoader!!.buildFetcher(uri, width, height)
    }
}
