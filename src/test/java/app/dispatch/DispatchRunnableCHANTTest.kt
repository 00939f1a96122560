package app.dispatch

import android.content.Intent
import com.appsflyer.internal.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableCHANTTest {
    @Test fun sdk() {
        val a = AFa1uSDK()
        val i = Intent()
        DispatchRunnable(a, null, i, 5).run()
        assertEquals(listOf(i), a.intents)
        val d = AFd1ySDK()
        val e = Exception()
        DispatchRunnable(d, e, "m", 6).run()
        assertSame(e, d.last)
        val q = AFj1rSDK()
        val t = AFi1bSDK()
        DispatchRunnable(q, t, Runnable { q.done.add(1) }, 7).run()
        assertEquals(listOf(1, t), q.done)
    }
}
