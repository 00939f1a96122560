package app.dispatch

import com.appsflyer.internal.AFj1rSDK
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class CallbackRunnableCHANTTest {
    @Test fun run() {
        val r = app.worker.ChantResult()
        CallbackRunnable(r, "c", "m", 3, 3).run()
        securestorage.hideBottomControls(r).error("e", "n", 4)
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("c", "m", 3, "e", "n", 4), r.l)
        val q = AFj1rSDK()
        CallbackRunnable(q, null, Runnable { r.l.clear() }, null, 9).run()
        assertEquals(listOf(null), q.done)
        assertTrue(r.l.isEmpty())
    }
}
