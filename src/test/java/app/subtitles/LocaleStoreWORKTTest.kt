package app.subtitles

import java.util.concurrent.CountDownLatch
import model.WorkGenerationalId
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import workimpl.*

val workTok get() = StartStopToken(WorkGenerationalId("w", 0))

const val WORK_W = "INSERT INTO workspec(id,worker_class_name) VALUES('w','java.lang.Thread')"

// Work "w" started, its tasks queued in q.
fun startedWork(q: MutableList<Runnable> = ArrayList()) = Processor(workDb(WORK_W)) { q += it }.also { it.startWork(workTok, null) }

// Worker of "w" after stop(p, c) ran on channel c; the processor dropped it.
fun stoppedWork(stop: (Processor, TaskChannel) -> Unit) = startedWork().let { p ->
    val c = TaskChannel(null, null)
    val l = CountDownLatch(1)
    p.getWorkerWrapper("w")!!.also { stop(p, c); c.execute(l::countDown); l.await(); assertNull(p.getWorkerWrapper("w")) }
}

@RunWith(RobolectricTestRunner::class)
class LocaleStoreWORKTTest {
    @Test fun deps() {
        val s = LocaleStore(workDb("INSERT INTO workspec(id,state) VALUES('a',2),('b',0)",
            "INSERT INTO dependency VALUES('x','a'),('y','a'),('y','b')"), null)
        assertTrue(s.hasNoUnfinishedPrerequisites("x"))
        assertFalse(s.hasNoUnfinishedPrerequisites("y"))
        assertEquals(setOf("x", "y"), s.getDependentWorkIds("a").toSet())
    }

    @Test fun stopWork() {
        assertEquals(5, stoppedWork { p, c -> LocaleStore(p, c).stopWork(workTok, 5) }.stopReason)
    }
}
