/*
 * Reads workspec rows into WorkSpecRecord objects by column position and groups the constraint
 * trackers. query borrows a pooled BoundQuery, copies the bind values in, runs it and maps each
 * row. The cursor is closed and the statement returned to the pool even when reading fails.
 */
package model

import android.content.Context
import androidx.work.impl.WorkDatabase
import dbutil.QueryRunner
import query.BoundQuery
import trackers.BatteryTracker
import trackers.ConstraintTracker

/**
 * One row of the workspec table. State: 0 enqueued, 1 running, 2 succeeded, 3 failed. Network type:
 * 0 none, 1 connected, 2 unmetered, 3 not roaming, 4 metered.
 */
class WorkSpecRecord(
    @JvmField val id: String,
    @JvmField val state: Int,
    @JvmField val generation: Int,
    @JvmField val workerClassName: String?,
    @JvmField val requiredNetworkType: Int,
    @JvmField val requiresCharging: Boolean,
    @JvmField val requiresBatteryNotLow: Boolean,
    @JvmField val requiresStorageNotLow: Boolean
) {
    companion object {
        /** The work specs that match [where], whose values are bound from [args]. */
        @JvmStatic
        fun query(db: WorkDatabase, where: String, vararg args: Any?): List<WorkSpecRecord> {
            val statement = BoundQuery.acquire(args.size, "SELECT * FROM workspec WHERE $where")
            // acquire sized statement.args to args.size, so copyInto fills it exactly, first
            // argument first.
            args.copyInto(statement.args)
            val c = QueryRunner.query(db, statement, false)
            try {
                val list = ArrayList<WorkSpecRecord>()
                while (c.moveToNext()) {
                    // Columns are read by position 0 to 7, so this depends on SELECT * returning
                    // id, state, generation, worker class, network type and the three flags in
                    // that order; the integers 0 and 1 become Booleans.
                    list.add(WorkSpecRecord(c.getString(0), c.getInt(1), c.getInt(2), c.getString(3), c.getInt(4),
                        c.getInt(5) != 0, c.getInt(6) != 0, c.getInt(7) != 0))
                }
                return list
            } finally {
                c.close()
                statement.release()
            }
        }
    }
}

data class WorkGenerationalId(@JvmField val workSpecId: String, @JvmField val generation: Int)

/** The shared system-state trackers. */
class Trackers(context: Context) {
    @JvmField val batteryChargingTracker = ConstraintTracker(context, 0)
    @JvmField val batteryNotLowTracker = BatteryTracker(context)
    @JvmField val storageNotLowTracker = ConstraintTracker(context, 2)
    @JvmField val networkStateTracker = ConstraintTracker(context, 3)
}
