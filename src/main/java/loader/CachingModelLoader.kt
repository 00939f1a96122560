package loader

import com.bumptech.glide.load.data.e_2
import java.io.Closeable
import java.net.MalformedURLException
import java.net.URL

/** Loads URL models (http, https, file...) as streams; each model is memoized in the shared cache. */
class CachingModelLoader(private val cache: LoaderModelCache, @Suppress("UNUSED_PARAMETER") variant: Int) : DataModelLoader {
    override fun handles(model: Any) = try {
        URL(model.toString())
        true
    } catch (e: MalformedURLException) {
        false
    }

    override fun buildFetcher(model: Any, width: Int, height: Int): e_2 {
        val key = listOf(model, width, height)
        val url = synchronized(cache) { cache[key] ?: model.also { cache[key] = it } }
        return object : e_2() {
            override fun open(): Closeable = URL(url.toString()).openStream()
        }
    }
}
