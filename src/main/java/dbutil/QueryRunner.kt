package dbutil

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import androidx.work.impl.WorkDatabase
import query.BoundQuery

object QueryRunner {
    /** Runs the bound query on the database; the live cursor is returned, so no copy is made. */
    @JvmStatic
    fun query(db: WorkDatabase, query: BoundQuery, maybeCopy: Boolean): Cursor =
        db.readableDatabase.rawQueryWithFactory({ _, driver, table, statement ->
            query.args.forEachIndexed { i, arg ->
                when (arg) {
                    null -> statement.bindNull(i + 1)
                    is Number -> statement.bindLong(i + 1, arg.toLong())
                    else -> statement.bindString(i + 1, arg.toString())
                }
            }
            SQLiteCursor(driver, table, statement)
        }, query.sql, null, "")
}
