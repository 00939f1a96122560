package dispatch

import c4.*
import channel.*
import com.adjust.sdk.*
import io.flutter.view.FlutterCallbackInformation as F
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import vn.hunghd.flutterdownloader.DownloadWorker as W

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableCHANTTest {
    fun d(o: Int, t: Any?, a: Any?) = DispatchRunnable(o, t, a).run()

    @Test fun results() {
        val r = app.worker.ChantResult()
        d(8, a4.c_2(r), 1)
        d(18, e4.a_2(r), listOf(2))
        var x: Any? = null
        val c = CallChannel(f4.DartExecutor(), "c", StandardCodec.INSTANCE, null)
        c.setHandler { _, s -> x = s }
        c.invokeMethod("x", null, r)
        d(10, x, 3)
        d(10, x, 4)
        assertEquals(listOf(1, listOf(2), 3), r.l)
        val h = ActivityHandler()
        val g = AdjustConfig()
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
        W.Q = null
        val w = W(x)
        d(22, w, x)
        assertNull(w.x)
        W.Q = null
        x.getSharedPreferences("vn.hunghd.downloader.pref", 0).edit().putLong("callback_dispatcher_handle_key", 5).commit()
        F.callbacks[5L] = F("cb")
        d(22, w, x)
        val e = W.Q!!
        assertSame(F.callbacks[5L], e.c.callback!!.callback)
        d(22, W(x), x)
        assertSame(e, W.Q)
        var o: Any? = null
        e.c.setMessageHandler("vn.hunghd/downloader_background") { b, _ -> o = StandardCodec.INSTANCE.decodeMethodCall(b).arguments }
        d(23, w, listOf(1))
        assertEquals(listOf(1), o)
    }
}
