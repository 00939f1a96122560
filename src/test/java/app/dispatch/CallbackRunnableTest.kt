/*
 * Robolectric tests that run CallbackRunnable with different argument sets and check the side
 * effect of each run. The effects checked are calls recorded on a result, a task run through a
 * queue, a media listener callback, and work cancelled and then scheduled again through schedulers
 * backed by a work database.
 */
package app.dispatch

import app.subtitles.workDb
import com.appsflyer.internal.AFj1rSDK
import events.EventDispatcher
import model.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import work.Configuration
import workimpl.Scheduler

@RunWith(RobolectricTestRunner::class)
class CallbackRunnableTest {
    /**
     * The first runnable records c, m and 3 directly. The error from MainThreadResult only appears
     * after the main looper is idled, so both show up in r.l together. With 9, the runnable clears
     * r.l and the queue's done list gets a single null entry.
     */
    @Test fun run() {
        val r = app.worker.RecordingResult()
        CallbackRunnable(r, "c", "m", 3, 3).run()
        securestorage.MainThreadResult(r).error("e", "n", 4)
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("c", "m", 3, "e", "n", 4), r.l)
        val q = AFj1rSDK()
        CallbackRunnable(q, null, Runnable { r.l.clear() }, null, 9).run()
        assertEquals(listOf(null), q.done)
        assertTrue(r.l.isEmpty())
    }
    /**
     * The listener receives the dispatcher's window index 3, its period id and the load data
     * unchanged.
     */
    @Test fun upstreamDiscarded() {
        val id = MediaPeriodId("p")
        val data = MediaLoadData(1, 2, null, 0, 10)
        var got: Any? = null
        val l = object : MediaSourceEventListener {
            override fun onUpstreamDiscarded(w: Int, p: MediaPeriodId?, d: MediaLoadData?) { got = listOf(w, p, d) }
            override fun onDownstreamFormatChanged(w: Int, p: MediaPeriodId?, d: MediaLoadData?) {}
        }
        CallbackRunnable(EventDispatcher(3, id), l, id, data, 0).run()
        assertEquals(listOf(3, id, data), got)
    }
    /**
     * The log shows x cancelled on both schedulers before anything is scheduled. Of the two rows
     * with state 0, only b is scheduled under Configuration(1), once on each scheduler.
     */
    @Test fun reschedule() {
        val log = ArrayList<String>()
        val s = object : Scheduler {
            override fun schedule(vararg specs: WorkSpecRecord) { specs.mapTo(log) { it.id } }
            override fun cancel(workSpecId: String) { log += "-$workSpecId" }
        }
        val db = workDb("INSERT INTO workspec(id,state) VALUES('a',2),('b',0),('c',0)")
        CallbackRunnable(listOf(s, s), WorkGenerationalId("x", 0), Configuration(1), db, 2).run()
        assertEquals(listOf("-x", "-x", "b", "b"), log)
    }
}
