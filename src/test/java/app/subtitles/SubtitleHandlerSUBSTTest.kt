package app.subtitles

import android.net.Uri
import android.text.Spanned
import android.text.style.*
import app.adapter.AdapterHolder
import datasource.SourceInputStream
import extractor.TrackStore
import manifest.StreamManifest
import media.*
import mediautil.ParsableBytes
import offline.StreamKey
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ts.TrackIdGenerator
import webvtt.*

fun fmtS(m: String, i: String? = null) = TrackFormat(TrackFormatBuilder().apply { id = i; sampleMimeType = m; language = "en"; roleFlags = 8; accessibilityChannel = 2 })
fun iaeS(f: () -> Unit) = assertThrows(IllegalArgumentException::class.java, f)
val CCS = listOf(fmtS("application/cea-608"), fmtS("application/cea-708", "x"))

@RunWith(RobolectricTestRunner::class)
class SubtitleHandlerSUBSTTest {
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
    fun sp(t: CharSequence) = (t as Spanned).getSpans(0, t.length, Any::class.java).map { s ->
        "${t.getSpanStart(s)}${t.getSpanEnd(s)}" + when (s) { is ForegroundColorSpan -> s.foregroundColor; is BackgroundColorSpan -> s.backgroundColor
            is TypefaceSpan -> s.family; is RelativeSizeSpan -> s.sizeChange; is StyleSpan -> s.style; is AbsoluteSizeSpan -> s.size
            is RubySpan -> s.rubyText + s.position; else -> s.javaClass.simpleName }
    }.sorted().toString()

    @Test fun webvtt() {
        val g = parse(vtt)
        assertEquals(listOf(2, 3, 1, 5).map { it * 1000000L }, g.flatMap { listOf(it.startTimeUs, it.endTimeUs) })
        val (c, d) = g.map { it.cues.single() }
        assertEquals("a start x ybz12", "${c.id} ${c.align} ${c.text} ${d.text}")
        assertEquals("[01-16711936, 01-65536, 010.5, 01mono][011, 012.0, 01UnderlineSpan, 05-65536, 050.5, 12t2, 2312, 232, 35UprightSpan]", sp(c.text) + sp(d.text))
        for (s in listOf("WEBVTX\n", "WEBVTT\n\n00:00.000 --> 00:01.000\nq\n\nSTYLE\n::cue { color: red }\n"))
            iaeS { parse(s) }
    }

    @Test fun decode() {
        val b = ("zz" + vtt).toByteArray()
        val s = SubtitleHandler(13).decodeBuffer(b, 2, b.size - 2)
        assertArrayEquals(longArrayOf(1000000, 2000000, 3000000, 5000000), s.eventTimes)
        assertEquals(listOf("x", "ybz12"), s.getCues(2500000).map { it.text.toString() })
    }

    @Test fun captions() {
        val h = SubtitleHandler(CCS)
        val o = TrackStore()
        h.configureCaptionTracks(o, TrackIdGenerator(1, 5, 2))
        assertEquals(listOf("1/5", "1/7"), o.tracks.values.map { it.trackFormat!!.id })
        val f = o.tracks[7]!!.trackFormat!!
        assertEquals("application/cea-708 en 2", "${f.sampleMimeType} ${f.language} ${f.accessibilityChannel}")
        fun pay(t: Int) = ParsableBytes().apply { val b = byteArrayOf(0, 0, 1, -78, 0x47, 0x41, 0x39, 0x34, t.toByte(), 0x41, -1, 1, 2, 3); reset(b, b.size) }
        h.parseHeader(9, pay(4))
        assertTrue(o.tracks[5]!!.sampleTimesUs.isEmpty())
        h.parseHeader(9, pay(3))
        assertEquals(listOf(9L), o.tracks[5]!!.sampleTimesUs)
        assertArrayEquals(byteArrayOf(1, 2, 3), o.tracks[7]!!.bytes.toByteArray())
        iaeS { SubtitleHandler(listOf(fmtS("text/vtt"))).configureCaptionTracks(o, TrackIdGenerator(1, 9, 1)) }
    }

    @Test fun manifest() {
        val u = Uri.parse("http://h/m/Manifest")
        fun load(p: upstream.ManifestParser, x: String = "<SmoothStreamingMedia MajorVersion=\"2\" MinorVersion=\"0\"><StreamIndex Url=\"q/{b}\">" +
            "<QualityLevel B=\"1\"/><QualityLevel B=\"2\"/><c d=\"50\" r=\"2\"/></StreamIndex><StreamIndex/></SmoothStreamingMedia>") =
            p.loadTransformed(u, SourceInputStream(x.byteInputStream())) as StreamManifest
        val m = load(AdapterHolder(12))
        assertEquals("http://h/m/q/{b} [0, 50] 2 2", m.streams[0].let { "${it.url} ${it.chunkStartTimes} ${it.tracks.size} ${m.streams.size}" })
        assertThrows(ParseFailure::class.java) { load(AdapterHolder(12), "<a") }
        for (k in listOf(null, emptyList<Any>())) assertEquals(2, load(SubtitleHandler(AdapterHolder(12), k)).streams.size)
        val f = load(SubtitleHandler(AdapterHolder(12), listOf(StreamKey(0, 1)))).streams
        assertEquals("1 2", "${f.size} ${f[0].tracks.single()["B"]}")
    }
}
