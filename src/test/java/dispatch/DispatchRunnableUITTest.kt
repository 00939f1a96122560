package dispatch

import android.graphics.Typeface
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableUITTest {
    @Test fun ops() {
        val o = N0.f_2(); DispatchRunnable(0, o, Typeface.DEFAULT).run(); assertSame(Typeface.DEFAULT, o.typeface)
        val v = c0.f_2("v")
        assertSame(v, assertThrows(c0.f_2::class.java) { DispatchRunnable(11, "F", v).run() })
        assertSame(v, ShadowLog.getLogsForTag("FragmentStrictMode")[0].throwable)
        val d = e.o_2(null); val b = object : e.D_2() { override fun onBackInvoked() {} }
        DispatchRunnable(17, d, b).run(); assertEquals(listOf(b), d.callbacks)
    }
}
