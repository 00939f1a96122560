// Stand-in for WorkManager's Room work database: a SQLite database with the work tables.
package androidx.work.impl

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** A null [name] keeps the database in memory. */
open class WorkDatabase(context: Context?, name: String?) : SQLiteOpenHelper(context, name, null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE workspec(id TEXT PRIMARY KEY, state INTEGER NOT NULL DEFAULT 0, generation INTEGER NOT NULL DEFAULT 0, worker_class_name TEXT, required_network_type INTEGER NOT NULL DEFAULT 0, requires_charging INTEGER NOT NULL DEFAULT 0, requires_battery_not_low INTEGER NOT NULL DEFAULT 0, requires_storage_not_low INTEGER NOT NULL DEFAULT 0)")
        db.execSQL("CREATE TABLE dependency(work_spec_id TEXT NOT NULL, prerequisite_id TEXT NOT NULL, PRIMARY KEY(work_spec_id, prerequisite_id))")
        db.execSQL("CREATE TABLE worktag(tag TEXT NOT NULL, work_spec_id TEXT NOT NULL, PRIMARY KEY(tag, work_spec_id))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Checks that no suspending transaction is open; this database has none, so nothing can fail. */
    fun b() {}
}
