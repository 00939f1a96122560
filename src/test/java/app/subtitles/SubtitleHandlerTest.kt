/*
 * Exercises SubtitleHandler through its several constructor forms, each test building it for one
 * job and checking only visible effects: channel replies, a cached map snapshot, WebVTT parsing
 * and decoding, caption tracks, manifest stream filtering, work tags, listener futures and counted
 * lock release. Inputs are small literals (WebVTT text, caption payload bytes, manifest XML, SQL
 * inserts), and results come back through recording callbacks or TrackStore. Robolectric supplies
 * the Uri, Spanned and SQLite classes the handler needs.
 */
package app.subtitles

import android.net.Uri
import android.text.Spanned
import android.text.style.*
import androidx.lifecycle.C_2
import androidx.work.impl.WorkDatabase
import app.adapter.AdapterHolder
import channel.*
import com.adjust.sdk.flutter.AdjustSdk
import datasource.SourceInputStream
import futures.ResultFuture
import java.util.concurrent.TimeUnit.SECONDS
import java.util.concurrent.ExecutionException
import java.util.concurrent.locks.ReentrantLock
import locks.CountedLock
import manifest.StreamManifest
import media.*
import mediautil.ParsableBytes
import offline.StreamKey
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import pools.LockPool
import ts.TrackIdGenerator
import webvtt.*
import work.FailureState
import work.SuccessState

@RunWith(RobolectricTestRunner::class)
class SubtitleHandlerTest {
    @Test fun run() {
        var o: Any? = null
        // sendReply puts the reply ahead of the stored list, so a reply of [r] arrives as [[r],
        // a].
        val s = SubtitleHandler(arrayListOf<Any?>("a"), Reply { o = it })
        s.sendReply(arrayListOf("r"))
        assertEquals(listOf(listOf("r"), "a"), o)
        // An ApiError is flattened to its code, message and details, without the stored list.
        s.sendEvent(messages.ApiError("c", "m", 1))
        assertEquals(listOf("c", "m", 1), o)
        val m = f4.DartExecutor()
        SubtitleHandler(m, 15)
        SubtitleHandler(m, 0)
        for ((n, c) in mapOf("flutter/textinput" to JsonCodec.INSTANCE, "flutter/platform_views_2" to StandardCodec.INSTANCE)) {
            // A decodable call is answered with null; o still held the earlier error list, so the
            // null check also proves the callback ran.
            m.send(n, c.encodeMethodCall(methodchannel.MethodCall("x", 1))) { o = it }
            assertNull(o)
            // A single byte that neither codec can decode still gets a non-null answer.
            m.send(n, java.nio.ByteBuffer.wrap(byteArrayOf(99))) { o = it }
            assertNotNull(o)
        }
        // The arguments map in order to selectionBase, selectionExtent, composingBase,
        // composingExtent, then text.
        assertEquals(mapOf("text" to "t", "selectionBase" to 1, "selectionExtent" to 2, "composingBase" to 3, "composingExtent" to 4),
            SubtitleHandler.createTextEditingState(1, 2, 3, 4, "t"))
        val k = requests.RequestKey(1)
        val q = hashMapOf<Any?, Any?>(k to 1, 2 to 2)
        // The map constructor of p_2 keeps q in its e field; completing the task removes only the
        // entry under k.
        SubtitleHandler(k, android.support.v4.media.session.p_2(q)).onComplete(com.google.android.gms.tasks.Task())
        assertEquals(setOf(2), q.keys)
        m.setMessageHandler("a") { b, _ -> o = StandardCodec.INSTANCE.decodeMethodCall(b).let { listOf(it.method, it.arguments) } }
        val f = com.adjust.sdk.AdjustSessionFailure().apply { message = "m"; adid = "i"; jsonResponse = org.json.JSONObject() }
        SubtitleHandler("f", AdjustSdk(CallChannel(m, "a", StandardCodec.INSTANCE, null))).onSessionTrackingFailed(f)
        // willRetry and the empty JSONObject arrive as strings, false and {}, while the unset
        // timestamp stays null.
        assertEquals(listOf("f", mapOf("message" to "m", "timestamp" to null, "adid" to "i", "willRetry" to "false", "jsonResponse" to "{}")), o)
        o = null
        // Without a channel nothing is sent, so o stays null.
        SubtitleHandler("f", AdjustSdk(null)).onSessionTrackingFailed(f)
        assertNull(o)
    }
    @Test fun cachedMap() {
        val s = SubtitleHandler(12); val h = s.holder as HashMap<Any, Any>
        h["a"] = 1
        val m = s.getCachedMap() as MutableMap<Any, Any>
        h["b"] = 2
        // getCachedMap copies holder only once: b, added later, is missing, and the same read-only
        // copy comes back.
        assertEquals(mapOf("a" to 1), m); assertSame(m, s.getCachedMap())
        assertThrows(UnsupportedOperationException::class.java) { m["c"] = 3 }
    }
    /**
     * A NOTE block, six STYLE rules and two cues: cue a from 2 to 3 s in mm:ss form, then an
     * unnamed cue from 1 to 5 s in hh:mm:ss form whose markup hits each selector.
     */
    val vtt = """WEBVTT

NOTE n

STYLE
::cue { color: red; font-size: 50% }
::cue(#a) { background-color: #00ff00; font-family: Mono }
::cue(.k) { font-weight: bold; font-size: 2EM; text-decoration: underline }
::cue(v[voice="Bob"]) { font-style: italic; font-size: 12px }
::cue(ruby) { ruby-position: under }
::cue(.u) { text-combine-upright: all }

a
00:02.000 --> 00:03.000 align:start
x

00:00:01.000 --> 00:00:05.000
<c.k>y</c><ruby>b<rt>t</rt></ruby><v Bob>z</v><c.u>12</c>
"""

    fun parse(s: String) = ArrayList<cues.TimedCues>().also { l -> val b = s.toByteArray(); SubtitleHandler(13).parseWebvtt(b, 0, b.size) { l.add(it) } }
    /**
     * Renders each span as start, end and one value, e.g. 010.5 for a RelativeSizeSpan over 0 to 1
     * from font-size 50%; sorting makes the result independent of span order.
     */
    fun sp(t: CharSequence) = (t as Spanned).getSpans(0, t.length, Any::class.java).map { s ->
        "${t.getSpanStart(s)}${t.getSpanEnd(s)}" + when (s) { is ForegroundColorSpan -> s.foregroundColor; is BackgroundColorSpan -> s.backgroundColor
            is TypefaceSpan -> s.family; is RelativeSizeSpan -> s.sizeChange; is StyleSpan -> s.style; is AbsoluteSizeSpan -> s.size
            is RubySpan -> s.rubyText + s.position; else -> s.javaClass.simpleName }
    }.sorted().toString()

    @Test fun webvtt() {
        val g = parse(vtt)
        // Groups keep file order rather than start order; 00:02.000 gives 2 * 1000000 us.
        assertEquals(listOf(2, 3, 1, 5).map { it * 1000000L }, g.flatMap { listOf(it.startTimeUs, it.endTimeUs) })
        val (c, d) = g.map { it.cues.single() }
        // The ruby text t leaves the cue text and only its base b stays, so the second cue reads
        // ybz12.
        assertEquals("a start x ybz12", "${c.id} ${c.align} ${c.text} ${d.text}")
        // The #a family is lower-cased to mono and 2EM becomes 2.0; each tagged span covers just
        // its own text, while the all-cue rules cover 0 to 5.
        assertEquals("[01-16711936, 01-65536, 010.5, 01mono][011, 012.0, 01UnderlineSpan, 05-65536, 050.5, 12t2, 2312, 232, 35UprightSpan]", sp(c.text) + sp(d.text))
        // Both must be rejected: a wrong header line, and a STYLE block placed after a cue.
        for (s in listOf("WEBVTX\n", "WEBVTT\n\n00:00.000 --> 00:01.000\nq\n\nSTYLE\n::cue { color: red }\n"))
            assertRejects { parse(s) }
    }

    @Test fun decode() {
        val b = ("zz" + vtt).toByteArray()
        val s = SubtitleHandler(13).decodeBuffer(b, 2, b.size - 2)
        // Distinct start and end times in ascending order; at 2.5 s both cues are active.
        assertArrayEquals(longArrayOf(1000000, 2000000, 3000000, 5000000), s.eventTimes)
        assertEquals(listOf("x", "ybz12"), s.getCues(2500000).map { it.text.toString() })
    }

    @Test fun captions() {
        val h = SubtitleHandler(CAPTION_FORMATS)
        val o = TrackStore()
        h.configureCaptionTracks(o, TrackIdGenerator(1, 5, 2))
        // Each format id is rebuilt as 1/ plus the track id, replacing the x the second format
        // carried.
        assertEquals(listOf("31/5", "31/7"), o.tracks.values.map { "${it.type}" + it.trackFormat!!.id })
        val f = o.tracks[7]!!.trackFormat!!
        assertEquals("application/cea-708 en 2", "${f.sampleMimeType} ${f.language} ${f.accessibilityChannel}")
        // Only the byte t at index 8 varies between payloads.
        fun pay(t: Int) = ParsableBytes().apply { val b = byteArrayOf(0, 0, 1, -78, 0x47, 0x41, 0x39, 0x34, t.toByte(), 0x41, -1, 1, 2, 3); reset(b, b.size) }
        h.parseHeader(9, pay(4))
        assertTrue(o.tracks[5]!!.sampleTimesUs.isEmpty())
        // Type byte 4 writes nothing; with 3, track 5 gets a sample at time 9 and track 7 gets the
        // last three bytes.
        h.parseHeader(9, pay(3))
        assertEquals(listOf(9L), o.tracks[5]!!.sampleTimesUs)
        assertArrayEquals(byteArrayOf(1, 2, 3), o.tracks[7]!!.bytes.toByteArray())
        // A mime type that is not a caption type is rejected.
        assertRejects { SubtitleHandler(listOf(captionFormat("text/vtt"))).configureCaptionTracks(o, TrackIdGenerator(1, 9, 1)) }
    }

    @Test fun manifest() {
        val u = Uri.parse("http://h/m/Manifest")
        fun load(p: upstream.ManifestParser, x: String = "<SmoothStreamingMedia MajorVersion=\"2\" MinorVersion=\"0\"><StreamIndex Url=\"q/{b}\">" +
            "<QualityLevel B=\"1\"/><QualityLevel B=\"2\"/><c d=\"50\" r=\"2\"/></StreamIndex><StreamIndex/></SmoothStreamingMedia>") =
            p.loadTransformed(u, SourceInputStream(x.byteInputStream())) as StreamManifest
        val m = load(AdapterHolder(12))
        assertEquals("http://h/m/q/{b} [0, 50] 2 2", m.streams[0].let { "${it.url} ${it.chunkStartTimes} ${it.tracks.size} ${m.streams.size}" })
        assertThrows(ParseFailure::class.java) { load(AdapterHolder(12), "<a") }
        // A null or empty key list keeps both streams; StreamKey(0, 1) keeps stream 0 with only
        // its second level, B=2.
        for (k in listOf(null, emptyList<Any>())) assertEquals(2, load(SubtitleHandler(AdapterHolder(12), k)).streams.size)
        val f = load(SubtitleHandler(AdapterHolder(12), listOf(StreamKey(0, 1)))).streams
        assertEquals("1 2", "${f.size} ${f[0].tracks.single()["B"]}")
    }
    @Test fun tags() {
        val h = SubtitleHandler(workDb("INSERT INTO worktag VALUES('a','w'),('b','w'),('c','x')"), null)
        assertEquals(setOf("a", "b"), h.getTagsForWorkSpec("w").toSet())
        // A null work id yields an empty result, not an error.
        assertTrue(h.getTagsForWorkSpec(null).isEmpty())
    }

    @Test fun listener() {
        val h = SubtitleHandler(6)
        val f = h.extra as ResultFuture
        assertFalse(f.isDone)
        val s = SuccessState()
        h.registerListener(s)
        assertSame(s, (h.holder as C_2).e)
        assertSame(s, f.get(1, SECONDS))
        val e = Exception()
        // The first future is already done, so seeing the failure needs a fresh one.
        h.extra = ResultFuture()
        h.registerListener(FailureState(e))
        assertSame(e, assertThrows(ExecutionException::class.java) { (h.extra as ResultFuture).get(1, SECONDS) }.cause)
    }

    @Test fun releaseLock() {
        val h = SubtitleHandler(18)
        val m = h.holder as HashMap<String, CountedLock>
        val l = CountedLock().apply { interestedThreads = 2; lock.lock(); lock.lock() }
        m["k"] = l
        // With two interested threads the first release leaves the entry; the second removes it,
        // pools the lock and unlocks it fully.
        h.releaseLock("k")
        assertSame(l, m["k"])
        h.releaseLock("k")
        assertNull(m["k"])
        assertSame(l, (h.extra as LockPool).locks.first())
        assertFalse((l.lock as ReentrantLock).isLocked)
        // A missing key throws NullPointerException, and a CountedLock never locked here throws
        // IllegalStateException.
        assertThrows(NullPointerException::class.java) { h.releaseLock("k") }
        m["k"] = CountedLock()
        assertThrows(IllegalStateException::class.java) { h.releaseLock("k") }
    }
}

fun captionFormat(m: String, i: String? = null) = TrackFormat(TrackFormatBuilder().apply { id = i; sampleMimeType = m; language = "en"; roleFlags = 8; accessibilityChannel = 2 })
fun assertRejects(f: () -> Unit) = assertThrows(IllegalArgumentException::class.java, f)
val CAPTION_FORMATS = listOf(captionFormat("application/cea-608"), captionFormat("application/cea-708", "x"))

/**
 * A null name keeps the database in memory; the first writableDatabase access creates the three
 * work tables before the statements run in order.
 */
fun workDb(vararg sql: String) = WorkDatabase(null, null).also { d -> sql.forEach(d.writableDatabase::execSQL) }
