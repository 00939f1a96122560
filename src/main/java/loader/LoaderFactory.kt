/*
 * Creates a DataModelLoader, and MultiLoaderFactory.build passes itself as factory.
 */
package loader

interface LoaderFactory {
    fun createModelLoader(factory: MultiLoaderFactory): DataModelLoader
}
