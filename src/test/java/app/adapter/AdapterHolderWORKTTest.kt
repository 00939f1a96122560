package app.adapter

import android.content.Intent
import android.os.BatteryManager.*
import migration.SchemaMigration
import model.Trackers
import model.WorkSpecRecord
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdapterHolderWORKTTest {
    @Test fun migrations() {
        val (a, b, c) = listOf(SchemaMigration(1, 2), SchemaMigration(1, 3), SchemaMigration(1, 2))
        val h = AdapterHolder(8)
        h.addMigrations(a, b, c)
        assertEquals(mapOf(1 to mapOf(2 to c, 3 to b)), h.value)
    }

    @Test fun constraints() {
        val ctx = RuntimeEnvironment.getApplication()
        val h = AdapterHolder(Trackers(ctx))
        val unmet = { net: Int, charging: Boolean -> h.areConstraintsUnmet(WorkSpecRecord("w", 0, 0, null, net, charging, true, true)) }
        assertFalse(unmet(0, false))
        assertTrue(unmet(1, false))
        assertTrue(unmet(0, true))
        assertEquals("Work w constrained by BatteryChargingController", ShadowLog.getLogsForTag("WorkConstraintsTracker").last().msg)
        ctx.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_STATUS, BATTERY_STATUS_CHARGING))
        assertFalse(unmet(0, true))
    }
}
