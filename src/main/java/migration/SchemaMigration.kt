package migration

/** One database migration from [startVersion] to [endVersion]. */
open class SchemaMigration(@JvmField val startVersion: Int, @JvmField val endVersion: Int)
