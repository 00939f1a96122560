package loader

import caching.BoundedCache

/** The most recent models by (model, width, height), at most size of them. */
class LoaderModelCache(size: Int) : BoundedCache<Any, Any>(size.toLong())
