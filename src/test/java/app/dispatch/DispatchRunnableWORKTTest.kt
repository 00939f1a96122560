package app.dispatch

import app.subtitles.*
import model.WorkGenerationalId
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableWORKTTest {
    @Test fun finish() {
        val q = ArrayList<Runnable>()
        val p = startedWork(q)
        val got = ArrayList<Any>()
        p.executionListeners.add { id, r -> got += id; got += r }
        q[0].run()
        q[1].run()
        assertEquals(listOf(WorkGenerationalId("w", 0), false), got)
        assertNull(p.getWorkerWrapper("w"))
        p.startWork(workTok, null)
        p.getWorkerWrapper("w")!!.future.setException(Exception())
        p.cleanUpWorker("w")
        p.startWork(workTok, null)
        val cur = p.getWorkerWrapper("w")
        q[3].run()
        assertEquals(true, got[3])
        assertSame(cur, p.getWorkerWrapper("w"))
    }
}
