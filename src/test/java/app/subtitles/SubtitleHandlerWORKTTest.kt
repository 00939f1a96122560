package app.subtitles

import androidx.lifecycle.C_2
import androidx.work.impl.WorkDatabase
import futures.ResultFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.locks.ReentrantLock
import locks.CountedLock
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pools.LockPool
import work.FailureState
import work.SuccessState

fun workDb(vararg sql: String) = WorkDatabase(null, null).also { d -> sql.forEach(d.writableDatabase::execSQL) }

@RunWith(RobolectricTestRunner::class)
class SubtitleHandlerWORKTTest {
    @Test fun tags() {
        val h = SubtitleHandler(workDb("INSERT INTO worktag VALUES('a','w'),('b','w'),('c','x')"), null)
        assertEquals(setOf("a", "b"), h.getTagsForWorkSpec("w").toSet())
        assertTrue(h.getTagsForWorkSpec(null).isEmpty())
    }

    @Test fun listener() {
        val h = SubtitleHandler(6)
        val f = h.extra as ResultFuture
        assertFalse(f.isDone)
        val s = SuccessState()
        h.registerListener(s)
        assertSame(s, (h.holder as C_2).e)
        assertSame(s, f.get())
        val e = Exception()
        h.extra = ResultFuture()
        h.registerListener(FailureState(e))
        assertSame(e, assertThrows(ExecutionException::class.java) { (h.extra as ResultFuture).get() }.cause)
    }

    @Test fun releaseLock() {
        val h = SubtitleHandler(18)
        val m = h.holder as HashMap<String, CountedLock>
        val l = CountedLock().apply { interestedThreads = 2; lock.lock(); lock.lock() }
        m["k"] = l
        h.releaseLock("k")
        assertSame(l, m["k"])
        h.releaseLock("k")
        assertNull(m["k"])
        assertSame(l, (h.extra as LockPool).locks.first())
        assertFalse((l.lock as ReentrantLock).isLocked)
        assertThrows(NullPointerException::class.java) { h.releaseLock("k") }
        m["k"] = CountedLock()
        assertThrows(IllegalStateException::class.java) { h.releaseLock("k") }
    }
}
