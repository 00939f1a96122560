package app.dispatch

import events.EventDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallbackRunnablePLAYTTest {
    @Test fun upstreamDiscarded() {
        val id = MediaPeriodId("p")
        val data = MediaLoadData(1, 2, null, 0, 10)
        var got: Any? = null
        val l = object : MediaSourceEventListener {
            override fun onUpstreamDiscarded(w: Int, p: MediaPeriodId?, d: MediaLoadData?) { got = listOf(w, p, d) }
            override fun onDownstreamFormatChanged(w: Int, p: MediaPeriodId?, d: MediaLoadData?) {}
        }
        CallbackRunnable(EventDispatcher(3, id), l, id, data, 0).run()
        assertEquals(listOf(3, id, data), got)
    }
}
