/*
 * Robolectric tests for LocaleStore built from many kinds of arguments, each checking what that
 * construction exposes through store, extra or its methods. The helpers at the end start work w on
 * a Processor backed by workDb, with its tasks collected in a list rather than run. They can also
 * stop that work on a TaskChannel and hand back the stopped worker for inspection.
 */
package app.subtitles

import android.animation.*
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.*
import android.util.LongSparseArray
import android.view.MotionEvent
import caching.*
import channel.*
import constraints.*
import decoding.BufferedStream
import digest.DigestHolder
import drm.*
import java.io.*
import java.security.MessageDigest
import java.util.PriorityQueue
import java.util.concurrent.CountDownLatch
import keys.CacheKey
import maps.ArrayBackedMap
import model.WorkGenerationalId
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import ts.TrackIdGenerator
import workimpl.*

@RunWith(RobolectricTestRunner::class)
class LocaleStoreTest {
    // onResult replies with the result list followed by the stored a, and onFailure replies with
    // code, message and details. On the binary channel, 1 gives "1!1". A 0 makes the handler
    // divide by zero, so the reply is null. JSON missing its closing brace also yields a null
    // reply.
    @Test fun replies() {
        var o: Any? = null
        val s = LocaleStore(arrayListOf<Any?>("a"), Reply { o = it })
        s.onResult(arrayListOf("r"))
        assertEquals(listOf(listOf("r"), "a"), o)
        s.onFailure(messages.ApiError("c", "m", 1))
        assertEquals(listOf("c", "m", 1), o)
        val c = StandardCodec.INSTANCE
        val b = LocaleStore(TaskChannel("n", c), MessageHandler { m, r -> r.reply("$m!" + 1 / (m as Int)) })
        b.onBinaryMessage(c.encodeMessage(1)) { o = c.decodeMessage(it) }
        assertEquals("1!1", o)
        b.onBinaryMessage(c.encodeMessage(0)) { o = it }
        assertNull(o)
        o = 1; LocaleStore(TaskChannel("j", JsonCodec.INSTANCE), MessageHandler { m, r -> r.reply(m) })
            .onBinaryMessage(java.nio.ByteBuffer.wrap("{\"x\": 5".toByteArray())) { o = it }
        assertNull(o)
    }
    // The expected text is the SHA-256 hex of abc. The digest holder released to the pool
    // beforehand is back in it afterwards. The cache is checked before hashing, since putting y
    // under k makes the next call return y.
    @Test fun hash() {
        val s = LocaleStore(19); val k = object : CacheKey { override fun updateDigest(d: MessageDigest) = d.update("abc".toByteArray()) }
        val h = DigestHolder(MessageDigest.getInstance("SHA-256")); (s.extra as ObjectPool).release(h)
        val x = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"
        assertEquals(x, s.getOrComputeHash(k))
        assertSame(h, (s.extra as ObjectPool).acquire())
        val c = s.store as BoundedCache<Any, Any>
        assertEquals(x, c[k]); c[k] = "y"
        assertEquals("y", s.getOrComputeHash(k))
    }

    // The value is stored under one key made from the three classes in order.
    @Test fun putForClasses() {
        val s = LocaleStore(0); val l = listOf(1)
        s.putForClasses(Int::class.java, String::class.java, Long::class.java, l)
        assertSame(l, (s.extra as ArrayBackedMap<Any, Any?>)[ClassTripleKey(Int::class.java, String::class.java, Long::class.java)])
    }

    // reset keeps the mark limit of 16. A clean stream leaves got empty. The stream whose earlier
    // read threw passes the bitmap to the callback and then rethrows IOException x.
    @Test fun decodeCallbacks() {
        LocaleStore(BufferedStream("a".byteInputStream(), 16), null).apply { reset(); assertEquals(16, (store as BufferedStream).markLimit) }
        val bad = ExceptionRecordingStream(object : InputStream() { override fun read(): Int = throw IOException("x") })
        val bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); val got = ArrayList<Bitmap>()
        LocaleStore(null, ExceptionRecordingStream("a".byteInputStream())).onDecoded(bm) { got.add(it) }
        assertTrue(got.isEmpty())
        bad.read()
        try { LocaleStore(null, bad).onDecoded(bm) { got.add(it) }; fail() } catch (e: IOException) { assertEquals("x", e.message) }
        assertEquals(listOf(bm), got)
    }

    // 2.5 comes out as 2, so sizes are shown as whole numbers. A store built from two nulls throws
    // UninitializedPropertyAccessException from both getters.
    @Test fun constraints() {
        val s = LocaleStore(SizeConstraint(1f, 2.5f, 3f, 4f), DurationConstraint(5, 6))
        assertArrayEquals(arrayOf("1", "2", "3", "4"), s.getSizeStrings())
        assertArrayEquals(arrayOf("5", "6"), s.getDurationStrings())
        val e = LocaleStore(null as Any?, null as Any?)
        assertThrows(UninitializedPropertyAccessException::class.java) { e.getSizeStrings() }
        assertThrows(UninitializedPropertyAccessException::class.java) { e.getDurationStrings() }
    }
    // The two caption formats produce two tracks. The one under key 7 has MIME type
    // application/cea-708, role flags 8 and accessibility channel 2. A list holding only text/vtt
    // is expected to be rejected.
    @Test fun createTracks() {
        val o = TrackStore()
        LocaleStore(CAPTION_FORMATS).createTracks(o, TrackIdGenerator(1, 5, 2))
        assertEquals(listOf("31/5", "3x"), o.tracks.values.map { "${it.type}" + it.trackFormat!!.id })
        val f = o.tracks[7]!!.trackFormat!!
        assertEquals("application/cea-708 8 2", "${f.sampleMimeType} ${f.roleFlags} ${f.accessibilityChannel}")
        assertRejects { LocaleStore(listOf(captionFormat("text/vtt"))).createTracks(o, TrackIdGenerator(1, 9, 1)) }
    }

    // The first session enqueued starts provisioning at once and posts a request message, while
    // the second waits. Idling the main looper delivers response byte 9 and moves a to state 3.
    // failAll(e, true) gives every queued session error source 1, error e and state 1. c, enqueued
    // afterwards, then makes its own provisioning request, so got reaches three entries.
    // failAll(null, false) sets c's error source to 3, while a keeps 1.
    @Test fun provisioning() {
        val got = ArrayList<Any>()
        val p = object : DrmPlugin {
            override fun requestProvision() = ProvisionRequest(byteArrayOf(1), "u").also { got.add(it) }
            override fun provideProvisionResponse(response: ByteArray) { got.add(response[0]) }
            override fun release() {}
        }
        val (a, b, c) = List(3) { DrmSession(p, Looper.getMainLooper()) { byteArrayOf(9) } }
        val st = LocaleStore(18)
        st.enqueue(a)
        st.enqueue(b)
        assertEquals(got, listOf(a.currentProvisionRequest))
        assertTrue(a.requestHandler.hasMessages(0) && !b.requestHandler.hasMessages(0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(9.toByte(), got[1])
        assertEquals(3, a.state)
        val e = Exception()
        st.failAll(e, true)
        assertTrue(listOf(a, b).all { it.errorSource == 1 && it.error === e && it.state == 1 })
        st.enqueue(c)
        st.failAll(null, false)
        assertEquals(listOf(3, 1, 3), listOf(got.size, a.errorSource, c.errorSource))
    }
    // Polling id 2 returns b and also discards the older entry 1, leaving both the map and the
    // queue empty.
    @Test fun poll() {
        val s = LocaleStore(10); val a = MotionEvent.obtain(0, 0, 0, 0f, 0f, 0); val b = MotionEvent.obtain(a)
        val m = s.store as LongSparseArray<MotionEvent>; val q = s.extra as PriorityQueue<Long>
        m.put(1, a); m.put(2, b); q.addAll(listOf(1L, 2L))
        assertSame(b, s.pollEvent(input.TrackedEvent(2))); assertTrue(m.size() == 0 && q.isEmpty())
    }

    // A result with a typeface reaches onTypefaceRetrieved, and one with a null typeface reaches
    // onTypefaceRequestFailed with its code 3. Both arrive only after the main looper runs.
    @Test fun post() {
        val got = ArrayList<Any?>()
        val s = LocaleStore(object : callbacks.FontCallback {
            override fun onTypefaceRetrieved(t: Typeface?) { got.add(t) }
            override fun onTypefaceRequestFailed(r: Int) { got.add(r) }
        }, Handler(Looper.getMainLooper()))
        s.postResult(fonts.FontResult(Typeface.DEFAULT, 0)); s.postResult(fonts.FontResult(null, 3))
        shadowOf(Looper.getMainLooper()).idle(); assertEquals(listOf(Typeface.DEFAULT, 3), got)
    }

    // A ValueAnimator becomes the only child of an AnimatorSet, while an Animation is kept as the
    // store unchanged.
    @Test fun anim() {
        val a = ValueAnimator(); assertEquals(listOf(a), (LocaleStore(a).extra as AnimatorSet).childAnimations)
        val n = android.view.animation.AlphaAnimation(0f, 1f); assertSame(n, LocaleStore(n).store)
    }
    // Work a has state 2 and b has state 0. x depends only on a and has no unfinished
    // prerequisites, while y also depends on b and does.
    @Test fun deps() {
        val s = LocaleStore(workDb("INSERT INTO workspec(id,state) VALUES('a',2),('b',0)",
            "INSERT INTO dependency VALUES('x','a'),('y','a'),('y','b')"), null)
        assertTrue(s.hasNoUnfinishedPrerequisites("x"))
        assertFalse(s.hasNoUnfinishedPrerequisites("y"))
        assertEquals(setOf("x", "y"), s.getDependentWorkIds("a").toSet())
    }

    // The stop reason 5 passed to stopWork ends up on the worker wrapper that stoppedWork returns.
    @Test fun stopWork() {
        assertEquals(5, stoppedWork { p, c -> LocaleStore(p, c).stopWork(workTok, 5) }.stopReason)
    }
}

/**
 * A getter, so each use builds a new token for generation 0 of w.
 */
val workTok get() = StartStopToken(WorkGenerationalId("w", 0))

/**
 * Inserts w with java.lang.Thread as its worker class name.
 */
const val WORK_W = "INSERT INTO workspec(id,worker_class_name) VALUES('w','java.lang.Thread')"

// Work "w" started, its tasks queued in q.
fun startedWork(q: MutableList<Runnable> = ArrayList()) = Processor(workDb(WORK_W)) { q += it }.also { it.startWork(workTok, null) }

// Worker of "w" after stop(p, c) ran on channel c; the processor dropped it.
fun stoppedWork(stop: (Processor, TaskChannel) -> Unit) = startedWork().let { p ->
    val c = TaskChannel(null, null)
    // Lets the helper wait until a task queued on c after stop has run.
    val l = CountDownLatch(1)
    // The wrapper is fetched before stop, and also returns it, so callers inspect the worker that
    // was stopped. After the wait, the processor no longer maps w.
    p.getWorkerWrapper("w")!!.also { stop(p, c); c.execute(l::countDown); l.await(); assertNull(p.getWorkerWrapper("w")) }
}
