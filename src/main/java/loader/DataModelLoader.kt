package loader

import com.bumptech.glide.load.data.e_2

/** Turns a model it handles (a Uri, a resource id, a URL...) into a fetcher for the model's data. */
interface DataModelLoader {
    fun handles(model: Any): Boolean

    fun buildFetcher(model: Any, width: Int, height: Int): e_2?
}
