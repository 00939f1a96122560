package app.dispatch

import analytics.*
import android.os.Handler
import android.os.Looper
import android.util.Pair
import collect.ImmutableListBuilder
import drm.*
import events.EventDispatcher
import media.*
import model.ForwardingListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.*
import renderer.*

@RunWith(RobolectricTestRunner::class)
class DispatchRunnablePLAYTTest {
    val id = MediaPeriodId("p")
    val err = Exception()
    val p = Player()
    val c = p.analyticsCollector
    val h = Handler(Looper.getMainLooper())
    val got = ArrayList<Any?>()
    fun r(vararg x: Any?) = got.addAll(x)

    init {
        c.listeners.add(object : AnalyticsListener {
            override fun onVideoInputFormatChanged(t: EventTime, f: Format?, e: DecoderReuseEvaluation?) { r("v", t, f, e) }
            override fun onAudioInputFormatChanged(t: EventTime, f: Format?, e: DecoderReuseEvaluation?) { r("a", t, f, e) }
            override fun onDrmSessionManagerError(t: EventTime, e: Exception?) { r(t, e) }
        })
    }

    @Test fun listeners() {
        val d = MediaLoadData(1, 2, null, 0, 10)
        val l = object : MediaSourceEventListener, DrmEventListener {
            override fun onUpstreamDiscarded(w: Int, p: MediaPeriodId?, d: MediaLoadData?) {}
            override fun onDownstreamFormatChanged(w: Int, p: MediaPeriodId?, d: MediaLoadData?) { r(w, p, d) }
            override fun onDrmSessionManagerError(w: Int, p: MediaPeriodId?, e: Exception?) { r(w, p, e) }
        }
        DispatchRunnable(EventDispatcher(3, id), l, d, 0).run()
        DispatchRunnable(Releasable(4, id), l, err, 11).run()
        assertEquals(listOf(3, id, d, 4, id, err), got)
    }

    @Test fun inputFormats() {
        p.currentWindowIndex = 2
        c.queueTracker.readingMediaPeriod = id
        val rd = RendererEventDispatcher(h, ComponentListener(p))
        val f = Format(FormatBuilder())
        val e = DecoderReuseEvaluation("d", 0)
        DispatchRunnable(rd, f, e, 1).run()
        DispatchRunnable(rd, f, e, 10).run()
        val t = c.eventTimes[1017]!!
        assertSame(f, p.videoFormat)
        assertEquals(listOf(2, id), listOf(t.windowIndex, t.mediaPeriodId))
        assertEquals(listOf("v", t, f, e, "a", c.eventTimes[1009], f, e), got)
    }

    @Test fun queue() {
        val q = MediaPeriodId("q")
        p.timeline = Timeline(listOf("p", "q"))
        p.currentPeriodIndex = 1
        DispatchRunnable(AnalyticsHost(c), ImmutableListBuilder().add(id).add(q), q, 8).run()
        val k = c.queueTracker
        assertEquals(listOf(id, q), k.mediaPeriodQueue)
        assertEquals(listOf(id, q, q), listOf(k.playingMediaPeriod, k.readingMediaPeriod, k.currentPlayerMediaPeriod))
        assertEquals(setOf(id, q), k.mediaPeriodTimelines.keys)
    }

    @Test fun drmToAnalytics() {
        DispatchRunnable(ForwardingListener(MediaSourceList(c), h), Pair(5, id), err, 9).run()
        val t = c.eventTimes[1024]!!
        assertEquals(listOf(t, err, 5, id), got + listOf(t.windowIndex, t.mediaPeriodId))
    }
}
