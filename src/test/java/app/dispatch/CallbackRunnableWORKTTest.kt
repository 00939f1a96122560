package app.dispatch

import app.subtitles.workDb
import model.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import work.Configuration
import workimpl.Scheduler

@RunWith(RobolectricTestRunner::class)
class CallbackRunnableWORKTTest {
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
