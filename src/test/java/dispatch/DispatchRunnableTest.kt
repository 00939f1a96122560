/*
 * Tests DispatchRunnable, which runs one operation picked by its op number on a target object with
 * an argument. Each test drives one group of ops and checks the recorded effects. r appends to the
 * shared got list, and p is a shared x_2; JUnit builds a fresh test instance per method, so got
 * and p are new in every test.
 */
package dispatch

import analytics.AnalyticsListener
import analytics.EventTime
import android.app.Activity
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.Surface
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.subtitles.*
import c4.*
import channel.*
import com.adjust.sdk.*
import futures.ResultFuture
import io.flutter.view.FlutterCallbackInformation as F
import j0.T
import java.time.Duration
import java.util.concurrent.ExecutionException
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import s0.*
import vn.hunghd.flutterdownloader.DownloadWorker as W

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    fun d(o: Int, t: Any?, a: Any?) = DispatchRunnable(o, t, a).run()

    @Test fun results() {
        val r = app.worker.RecordingResult()
        d(8, a4.c_2(r), 1)
        d(18, e4.a_2(r), listOf(2))
        var x: Any? = null
        val c = CallChannel(f4.DartExecutor(), "c", StandardCodec.INSTANCE, null)
        c.setHandler { _, s -> x = s }
        c.invokeMethod("x", null, r)
        // The first answer, 3, reaches r; a second answer to the same reply is ignored.
        d(10, x, 3)
        d(10, x, 4)
        assertEquals(listOf(1, listOf(2), 3), r.l)
        val h = ActivityHandler()
        val g = AdjustConfig()
        // Op 15 adds its null argument to sharings; op 16 stores the config.
        d(15, h, null)
        d(16, h, g)
        assertEquals(listOf(null), h.sharings)
        assertSame(g, h.config)
    }

    @Test fun sessions() {
        val s = StringBuilder()
        val f = f_2(null) { s.append("e") }
        val o = f_2(null) { s.append("o") }
        d(13, f, e_2(Owner { false }, { s.append(f.f ?: "b") }, "k"))
        val m = h_2()
        m.t.add(o)
        m.u.add(f)
        m.v["k"] = 1
        d(14, m, f)
        assertEquals("beeo", "$s")
        assertEquals(setOf(o, f), m.t)
        assertEquals(0, m.u.size + m.v.size)
    }

    @Test fun downloader() {
        val x = RuntimeEnvironment.getApplication()
        // W.Q is static, so it is cleared before each step that must start without one.
        W.Q = null
        val w = W(x)
        // Without a stored callback handle nothing is started and w.x stays null.
        d(22, w, x)
        assertNull(w.x)
        W.Q = null
        x.getSharedPreferences("vn.hunghd.downloader.pref", 0).edit().putLong("callback_dispatcher_handle_key", 5).commit()
        F.callbacks[5L] = F("cb")
        d(22, w, x)
        val e = W.Q!!
        assertSame(F.callbacks[5L], e.c.callback!!.callback)
        // A new worker reuses the object already in W.Q.
        d(22, W(x), x)
        assertSame(e, W.Q)
        var o: Any? = null
        e.c.setMessageHandler("vn.hunghd/downloader_background") { b, _ -> o = StandardCodec.INSTANCE.decodeMethodCall(b).arguments }
        // Op 23 sends its argument over the vn.hunghd/downloader_background channel.
        d(23, w, listOf(1))
        assertEquals(listOf(1), o)
    }
    /**
     * Same value L_2.P starts with.
     */
    val U = -9223372036854775807L
    val p = x_2()
    val got = ArrayList<Any?>()
    fun r(vararg x: Any?) = got.addAll(x)
    fun run(op: Int, t: Any?, a: Any?) = DispatchRunnable(op, t, a).run()

    @Test fun seekMap() {
        val h = G0.L_2 { d, s, l -> r(d, s, l) }
        h.P = 5000
        // L_2.P is already 5000, so the map is wrapped in H_2, which answers j() from the host:
        // the listener sees 5000, not U, R becomes 7 and L becomes true.
        run(2, h, object : O0.B_2 { override fun j() = U; override fun f() = true })
        assertEquals(listOf(true, 5000L, 7, true), listOf(h.O is G0.H_2, h.P, h.R, h.L))
        // A plain map with duration 3000 that is not seekable is reported as is and sets R to 1.
        run(2, h, O0.s_2(3000))
        assertEquals(listOf(5000L, true, true, 3000L, false, false, 1), got + h.R)
    }

    @Test fun events() {
        val z = M0.z_2(u_2(p))
        p.A.listeners.add { c, e -> r(c, (e as s_2).a) }
        p.F.listeners.add(object : AnalyticsListener {
            override fun onVideoCodecError(t: EventTime, e: Exception?) { r(t, e) }
            override fun onVideoDecoderReleased(t: EventTime, n: String?) { r(t, n) }
            override fun onAudioDecoderReleased(t: EventTime, n: String?) { r(t, n) }
        })
        val size = j0.d0_2(4, 3)
        val e = Exception()
        // The listeners append their arguments, so got reads in dispatch order, with event times
        // looked up in p.F.eventTimes.
        run(3, z, size); run(4, z, e); run(5, z, "vd"); run(99, z, "ad"); run(25, m0.p_2 { 7 }, K0.f_2 { r(it) })
        val t = p.F.eventTimes
        assertEquals(listOf(25, size, t[1030], e, t[1019], "vd", t[1012], "ad", 7), got)
    }

    @Test fun newSurface() {
        val h = N0.l_2()
        val q = x_2()
        h.d.addAll(listOf(u_2(p), u_2(q)))
        val t = object : SurfaceTexture(1) { override fun release() { r("t") } }
        h.v = t
        h.w = object : Surface(t) { override fun release() { r("s") } }
        // Replacing the texture releases the old texture, then its surface, and the new surface
        // reaches every entry of h.d.
        run(6, h, SurfaceTexture(2))
        assertEquals(listOf("t", "s", h.w, h.w), got + listOf(p.surface, q.surface))
    }

    class A(val pip: Boolean) : Activity() {
        /**
         * Answers picture-in-picture mode with the fixed flag.
         */
        override fun isInPictureInPictureMode() = pip
    }

    @Test fun pictureInPicture() {
        val h = Handler(Looper.getMainLooper())
        val task = Runnable { r(1) }
        run(20, i5.h_2(A(true), h, task), i5.e_2())
        // In picture-in-picture the task is posted and runs once the looper advances.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf(1), got)
        val n = i5.Part()
        val pl = i5.e_2().apply { this.n = n }
        val hp = i5.h_2(A(false), h, task)
        h.post(task)
        // Out of picture-in-picture, the pending task is removed, n is released and the fields are
        // cleared.
        run(20, hp, pl)
        assertFalse(h.hasCallbacks(task))
        assertEquals(listOf(true, false, null, null, null), listOf(n.released, pl.pictureInPicture, pl.n, hp.v, hp.w))
    }

    @Test fun playbackInfo() {
        p.T_2 = 3
        p.D += w_2()
        val i = T(listOf("p"), longArrayOf(1_000_000))
        val f = PlaybackInfo(X_2(arrayOf(i)), PeriodId("p"), 5_000_000, 0)
        run(27, p, B_2(f, 2, true, 4, true, 5))
        assertEquals(listOf(1, 4, true, 5, null), listOf(p.T_2, p.U, p.V, p.W, p.lastUpdate))
        // The first update leaves lastUpdate null; this second one sets it.
        run(27, p, B_2(f, 1, false, 0, false, 0))
        assertEquals(listOf(f, 1, 5, true, 4, 6_000_000L, -1, false, i, false), p.lastUpdate!! + p.D[0].b + p.V)
        p.q0 = 3; p.r0 = 7
        // An empty timeline resets q0 to -1 and r0 to 0.
        run(27, p, B_2(PlaybackInfo(T(), PeriodId(null), 0, 0), 0, false, 0, false, 0))
        assertEquals(listOf(-1, 0L, false, U), listOf(p.q0, p.r0, p.lastUpdate!![3], p.lastUpdate!![5]))
    }

    @Test fun message() {
        val ok = W_2({ d, e -> r(d, e) }, 1, "x")
        run(28, E_2(), ok)
        assertEquals(listOf(1, "x", true), got + ok.processed)
        val j = j_2("bad")
        val bad = W_2({ _, _ -> throw j }, 2, null)
        // A throwing target's error is wrapped in RuntimeException, yet the message is still
        // marked processed.
        val r = assertThrows(RuntimeException::class.java) { run(28, E_2(), bad) }
        assertEquals(listOf(j, true), listOf(r.cause, bad.processed))
        val c = W_2({ d, e -> r(d, e) }, 3, null).apply { canceled = true }
        // A canceled message is not delivered and stays unprocessed.
        run(28, E_2(), c)
        assertEquals(listOf(1, "x", false), got + c.processed)
    }
    @Test fun ops() {
        val o = N0.f_2(); DispatchRunnable(0, o, Typeface.DEFAULT).run(); assertSame(Typeface.DEFAULT, o.typeface)
        val v = c0.f_2("v")
        // Op 11 logs the violation under FragmentStrictMode, then rethrows the same object.
        assertSame(v, assertThrows(c0.f_2::class.java) { DispatchRunnable(11, "F", v).run() })
        assertSame(v, ShadowLog.getLogsForTag("FragmentStrictMode")[0].throwable)
        val d = e.o_2(null); val b = object : e.D_2() { override fun onBackInvoked() {} }
        DispatchRunnable(17, d, b).run(); assertEquals(listOf(b), d.callbacks)
    }
    @Test fun serial() {
        val q = ArrayList<Runnable>()
        val s = B1.v_2 { q += it }
        s.execute { throw RuntimeException() }
        s.execute {}
        s.execute {}
        // v_2 wraps each command in op 1, which starts the next queued task even when the command
        // throws.
        assertThrows(RuntimeException::class.java) { q[0].run() }
        assertEquals(2, q.size)
        // Op 21 on v_2 still starts the next task although it throws.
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
        // Once w.E is canceled, op 9 cancels f.
        assertTrue(f.isCancelled)
        val inner = ResultFuture()
        val (out, out2) = List(2) { l2.k<Any?>() }
        DispatchRunnable(24, k2.r_2(l2.k()) { inner }, out).run()
        DispatchRunnable(24, k2.r_2(w.E) { inner }, out2).run()
        // Chaining onto a canceled future cancels the output.
        assertTrue(out2.isCancelled)
        val c = ConstraintTrackingWorker()
        DispatchRunnable(26, c, inner).run()
        inner.set(7)
        assertEquals(listOf(7, 7), listOf(out.get(), c.w.get()))
        val c2 = ConstraintTrackingWorker().also { it.v = true }
        DispatchRunnable(26, c2, inner).run()
        // With v set, the worker's future fails with the constraints-unmet exception instead of
        // taking inner's result.
        assertTrue(assertThrows(ExecutionException::class.java) { c2.w.get() }.cause is a2.o_2)
    }

    @Test fun stop() {
        assertEquals(3, stoppedWork { p, c -> DispatchRunnable(12, c2.d_2(j2.c_2(LocaleStore(p, c))), workTok).run() }.stopReason)
        val t = h2.f_2().also { it.e = 5 }
        val got = ArrayList<Any?>()
        // Op 19 hands t.e to each listener in the list.
        DispatchRunnable(19, listOf(g2.b_2 { got += it }, g2.b_2 { got += it }), t).run()
        assertEquals(listOf(5, 5), got)
    }
}
