/*
 * Reuses up to 15 released statements; acquire takes one from the pool or makes a new one, and
 * always sets sql and a fresh args array of argCount.
 */
package query

/** A pooled SQL statement whose arguments are bound by 1-based index. */
class BoundQuery private constructor() {
    @JvmField var sql = ""
    @JvmField var args = arrayOfNulls<Any>(0)

    fun bindNull(index: Int) {
        // Indexes are 1-based as in SQL, so index 1 writes args[0].
        args[index - 1] = null
    }

    fun bindString(index: Int, value: String) {
        args[index - 1] = value
    }

    fun release() {
        synchronized(pool) { if (pool.size < 15) pool.add(this) }
    }

    companion object {
        private val pool = ArrayDeque<BoundQuery>()

        @JvmStatic
        fun acquire(argCount: Int, sql: String): BoundQuery {
            val query = synchronized(pool) { pool.removeLastOrNull() } ?: BoundQuery()
            query.sql = sql
            query.args = arrayOfNulls(argCount)
            return query
        }
    }
}
