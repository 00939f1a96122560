package loader

import android.net.Uri

/** Loads file, content and android.resource URIs through the factory's fetchers. */
class UriModelLoader(private val factory: UriFetcherFactory) : DataModelLoader {
    override fun handles(model: Any) = model is Uri && model.scheme in setOf("file", "content", "android.resource")

    override fun buildFetcher(model: Any, width: Int, height: Int) = factory.createUriFetcher(model as Uri)
}
