/*
 * Robolectric tests that run DispatchRunnable with different targets and arguments and check what
 * each dispatch reaches. The targets include SDK queue and intent holders, media and DRM
 * listeners, the player's analytics collector and queue tracker, the emoji font loader, a view
 * transition and a work processor. The shared fields build one Player whose analytics collector
 * has a listener that appends every call to got, so several tests compare got with an expected
 * sequence. JUnit makes a new instance per test, so got and the player start empty each time.
 */
package app.dispatch

import analytics.*
import android.content.*
import android.content.pm.*
import android.database.MatrixCursor
import android.graphics.Typeface
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import app.subtitles.*
import collect.ImmutableListBuilder
import com.appsflyer.internal.*
import drm.*
import events.EventDispatcher
import java.io.File
import java.util.concurrent.*
import media.*
import model.ForwardingListener
import model.WorkGenerationalId
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import player.*
import renderer.*

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    // The Runnable runs before t is added, since the final list is 1 then t.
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
    val id = MediaPeriodId("p")
    val err = Exception()
    val p = Player()
    val c = p.analyticsCollector
    val got = ArrayList<Any?>()
    // Appends each argument to got in order, so one callback adds several entries.
    fun r(vararg x: Any?) = got.addAll(x)

    // Video and audio format changes are tagged v and a so inputFormats can tell them apart. DRM
    // errors add only the event time and the exception.
    init {
        c.listeners.add(object : AnalyticsListener {
            override fun onVideoInputFormatChanged(t: EventTime, f: Format?, e: DecoderReuseEvaluation?) { r("v", t, f, e) }
            override fun onAudioInputFormatChanged(t: EventTime, f: Format?, e: DecoderReuseEvaluation?) { r("a", t, f, e) }
            override fun onDrmSessionManagerError(t: EventTime, e: Exception?) { r(t, e) }
        })
    }

    // The EventDispatcher path reaches onDownstreamFormatChanged with window 3. The Releasable
    // path reaches onDrmSessionManagerError with window 4 and the shared err. Both carry the same
    // period id.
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

    // Window index 2 and the reading period id are set before dispatching, so the video event time
    // stored under key 1017 picks them up. The player's video format is also set, and the audio
    // call uses the event time stored under key 1009.
    @Test fun inputFormats() {
        p.currentWindowIndex = 2
        c.queueTracker.readingMediaPeriod = id
        val rd = RendererEventDispatcher(ComponentListener(p))
        val f = Format(FormatBuilder())
        val e = DecoderReuseEvaluation("d", 0)
        DispatchRunnable(rd, f, e, 1).run()
        DispatchRunnable(rd, f, e, 10).run()
        val t = c.eventTimes[1017]!!
        assertSame(f, p.videoFormat)
        assertEquals(listOf(2, id), listOf(t.windowIndex, t.mediaPeriodId))
        assertEquals(listOf("v", t, f, e, "a", c.eventTimes[1009], f, e), got)
    }

    // The timeline lists p then q, and currentPeriodIndex is 1, which matches q being the current
    // player period. The queue becomes id, q, with id playing and q reading, and both periods get
    // timeline entries.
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

    // The pair's 5 and id become the window index and period id of the event time stored under
    // 1024. The analytics listener gets that time together with err.
    @Test fun drmToAnalytics() {
        DispatchRunnable(ForwardingListener(MediaSourceList(c)), Pair(5, id), err, 9).run()
        val t = c.eventTimes[1024]!!
        assertEquals(listOf(t, err, 5, id), got + listOf(t.windowIndex, t.mediaPeriodId))
    }
    val ctx = RuntimeEnvironment.getApplication()

    // Either callback stores its value and the calling thread, then releases the latch so load can
    // wait for one outcome.
    class C : support.Callbacks() {
        var t: Throwable? = null; var r: Any? = null; var th: Thread? = null; val l = CountDownLatch(1)
        override fun onLoaded(r: Any?) { this.r = r; th = Thread.currentThread(); l.countDown() }
        override fun onFailed(t: Throwable?) { this.t = t; th = Thread.currentThread(); l.countDown() }
    }

    // Uses a one-thread executor. The assertion needs the callback within 5 seconds and the
    // executor terminated, so the load path must shut it down after use.
    fun load() = C().also {
        val e = ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
        DispatchRunnable(emoji.FontRequestLoader(ctx), it, e, 2).run()
        assertTrue(it.l.await(5, TimeUnit.SECONDS) && e.awaitTermination(5, TimeUnit.SECONDS))
    }

    // With no provider, the load fails with the not-available message. A package with application
    // flags 1 and provider authority f is then installed, plus a resolve entry for the
    // LOAD_EMOJI_FONT action. After that, a Typeface is delivered on a thread other than the
    // test's.
    @Test fun emoji() {
        val c = load(); assertEquals("EmojiCompat font provider not available on this device.", c.t!!.message)
        val i = ProviderInfo().apply { authority = "f"; packageName = "p"; applicationInfo = ApplicationInfo().apply { flags = 1 } }
        val pm = Shadows.shadowOf(ctx.packageManager); pm.installPackage(PackageInfo().apply { packageName = "p"; applicationInfo = i.applicationInfo; providers = arrayOf(i) })
        pm.addResolveInfoForIntent(android.content.Intent("androidx.content.action.LOAD_EMOJI_FONT"), ResolveInfo().apply { providerInfo = i })
        Robolectric.setupContentProvider(FontProvider::class.java, "f")
        val d = load(); assertTrue(d.r is Typeface && d.th != Thread.currentThread())
    }
    // Answers any query with one row whose _id is 1, and serves a four-byte zero-filled temp file
    // as the font.
    class FontProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf(1)) }
        override fun openFile(u: Uri, m: String) = ParcelFileDescriptor.open(File.createTempFile("font", ".ttf").apply { writeBytes(ByteArray(4)) }, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(u: Uri) = null
        override fun insert(u: Uri, v: ContentValues?) = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    // startViewTransition keeps v attached to g after removeView. Running the dispatch with f_2(1)
    // and 3 detaches it.
    @Test fun transition() {
        val g = FrameLayout(ctx); val v = View(ctx); g.addView(v); g.startViewTransition(v); g.removeView(v)
        assertSame(g, v.parent); DispatchRunnable(g, v, androidx.fragment.app.f_2(1), 3).run(); assertNull(v.parent)
    }
    // startedWork queues runnables in q instead of running them. Running q[0] and q[1] reports w
    // with false to the listener and drops the wrapper. The work is then started, failed, cleaned
    // up and started again. Running q[3] reports true but leaves the newest wrapper registered.
    @Test fun finish() {
        val q = ArrayList<Runnable>()
        val p = startedWork(q)
        val got = ArrayList<Any>()
        p.executionListeners.add { id, r -> got += id; got += r }
        q[0].run()
        q[1].run()
        assertEquals(listOf(WorkGenerationalId("w", 0), false), got)
        assertNull(p.getWorkerWrapper("w"))
        p.startWork(workTok, null)
        p.getWorkerWrapper("w")!!.future.setException(Exception())
        p.cleanUpWorker("w")
        p.startWork(workTok, null)
        val cur = p.getWorkerWrapper("w")
        q[3].run()
        assertEquals(true, got[3])
        assertSame(cur, p.getWorkerWrapper("w"))
    }
}
