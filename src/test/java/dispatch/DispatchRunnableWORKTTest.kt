package dispatch

import app.subtitles.*
import androidx.work.impl.workers.ConstraintTrackingWorker
import futures.ResultFuture
import java.util.concurrent.ExecutionException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableWORKTTest {
    @Test fun serial() {
        val q = ArrayList<Runnable>()
        val s = B1.v_2 { q += it }
        s.execute { throw RuntimeException() }
        s.execute {}
        s.execute {}
        assertThrows(RuntimeException::class.java) { q[0].run() }
        assertEquals(2, q.size)
        assertThrows(NullPointerException::class.java) { DispatchRunnable(21, s, null).run() }
        assertEquals(3, q.size)
    }

    @Test fun futures() {
        val w = b2.s_2()
        val f = ResultFuture()
        DispatchRunnable(9, w, f).run()
        assertFalse(f.isDone)
        w.E.cancel(true)
        DispatchRunnable(9, w, f).run()
        assertTrue(f.isCancelled)
        val inner = ResultFuture()
        val (out, out2) = List(2) { l2.k<Any?>() }
        DispatchRunnable(24, k2.r_2(l2.k()) { inner }, out).run()
        DispatchRunnable(24, k2.r_2(w.E) { inner }, out2).run()
        assertTrue(out2.isCancelled)
        val c = ConstraintTrackingWorker()
        DispatchRunnable(26, c, inner).run()
        inner.set(7)
        assertEquals(listOf(7, 7), listOf(out.get(), c.w.get()))
        val c2 = ConstraintTrackingWorker().also { it.v = true }
        DispatchRunnable(26, c2, inner).run()
        assertTrue(assertThrows(ExecutionException::class.java) { c2.w.get() }.cause is a2.o_2)
    }

    @Test fun stop() {
        assertEquals(3, stoppedWork { p, c -> DispatchRunnable(12, c2.d_2(j2.c_2(LocaleStore(p, c))), workTok).run() }.stopReason)
        val t = h2.f_2().also { it.e = 5 }
        val got = ArrayList<Any?>()
        DispatchRunnable(19, listOf(g2.b_2 { got += it }, g2.b_2 { got += it }), t).run()
        assertEquals(listOf(5, 5), got)
    }
}
