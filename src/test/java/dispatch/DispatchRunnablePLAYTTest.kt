package dispatch

import analytics.AnalyticsListener
import analytics.EventTime
import android.app.Activity
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.Surface
import j0.T
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import s0.*
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DispatchRunnablePLAYTTest {
    val U = -9223372036854775807L
    val p = x_2()
    val got = ArrayList<Any?>()
    fun r(vararg x: Any?) = got.addAll(x)
    fun run(op: Int, t: Any?, a: Any?) = DispatchRunnable(op, t, a).run()

    @Test fun seekMap() {
        val h = G0.L_2 { d, s, l -> r(d, s, l) }
        h.P = 5000
        run(2, h, object : O0.B_2 { override fun j() = U; override fun f() = true })
        assertEquals(listOf(true, 5000L, 7, true), listOf(h.O is G0.H_2, h.P, h.R, h.L))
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
        run(6, h, SurfaceTexture(2))
        assertEquals(listOf("t", "s", h.w, h.w), got + listOf(p.surface, q.surface))
    }

    class A(val pip: Boolean) : Activity() {
        override fun isInPictureInPictureMode() = pip
    }

    @Test fun pictureInPicture() {
        val h = Handler(Looper.getMainLooper())
        val task = Runnable { r(1) }
        run(20, i5.h_2(A(true), h, task), i5.e_2())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf(1), got)
        val n = i5.Part()
        val pl = i5.e_2().apply { this.n = n }
        val hp = i5.h_2(A(false), h, task)
        h.post(task)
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
        run(27, p, B_2(f, 1, false, 0, false, 0))
        assertEquals(listOf(f, 1, 5, true, 4, 6_000_000L, -1, false, i, false), p.lastUpdate!! + p.D[0].b + p.V)
        p.q0 = 3; p.r0 = 7
        run(27, p, B_2(PlaybackInfo(T(), PeriodId(null), 0, 0), 0, false, 0, false, 0))
        assertEquals(listOf(-1, 0L, false, U), listOf(p.q0, p.r0, p.lastUpdate!![3], p.lastUpdate!![5]))
    }

    @Test fun message() {
        val ok = W_2({ d, e -> r(d, e) }, 1, "x")
        run(28, E_2(), ok)
        assertEquals(listOf(1, "x", true), got + ok.processed)
        val j = j_2("bad")
        val bad = W_2({ _, _ -> throw j }, 2, null)
        val r = assertThrows(RuntimeException::class.java) { run(28, E_2(), bad) }
        assertEquals(listOf(j, true), listOf(r.cause, bad.processed))
    }
}
