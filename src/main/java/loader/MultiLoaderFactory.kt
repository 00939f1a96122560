package loader

/** Registry of loader factories by model and data class; build joins every matching loader into one. */
class MultiLoaderFactory {
    private val entries = ArrayList<Triple<Class<*>, Class<*>, LoaderFactory>>()

    fun append(model: Class<*>, data: Class<*>, factory: LoaderFactory) = apply { entries.add(Triple(model, data, factory)) }

    fun build(model: Class<*>, data: Class<*>): DataModelLoader {
        val loaders = entries.filter { it.first == model && it.second == data }.map { it.third.createModelLoader(this) }
        return object : DataModelLoader {
            override fun handles(model: Any) = loaders.any { it.handles(model) }

            override fun buildFetcher(model: Any, width: Int, height: Int) =
                loaders.firstOrNull { it.handles(model) }?.buildFetcher(model, width, height)
        }
    }
}
