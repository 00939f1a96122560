package app.worker

import android.content.BroadcastReceiver.PendingResult
import android.content.ComponentName
import android.content.Intent
import androidx.work.impl.background.systemalarm.ConstraintProxy.*
import app.subtitles.*
import model.WorkSpecRecord
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBroadcastPendingResult
import workimpl.Processor

@RunWith(RobolectricTestRunner::class)
class TaskRunnableWORKTTest {
    @Test fun start() {
        val db = workDb(WORK_W)
        TaskRunnable(Processor(db, Runnable::run), workTok, null).run()
        assertEquals(2, WorkSpecRecord.query(db, "id='w'")[0].state)
    }

    @Test fun proxies() {
        val c = RuntimeEnvironment.getApplication()
        val (r, r2) = List(2) { PendingResult(0, null, null, 0, false, false, null, 0, 0) }
        val done = { x: PendingResult -> Shadow.extract<ShadowBroadcastPendingResult>(x).future.isDone }
        val i = Intent().putExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", true).putExtra("KEY_NETWORK_STATE_PROXY_ENABLED", true)
        TaskRunnable(i, c, r).run()
        // 1 enabled, 2 disabled
        assertEquals(listOf(1, 2, 2, 1), listOf(BatteryNotLowProxy::class.java, BatteryChargingProxy::class.java,
            StorageNotLowProxy::class.java, NetworkStateProxy::class.java).map { c.packageManager.getComponentEnabledSetting(ComponentName(c, it)) })
        assertTrue(done(r))
        assertThrows(NullPointerException::class.java) { TaskRunnable(null, c, r2).run() }
        assertTrue(done(r2))
    }
}
