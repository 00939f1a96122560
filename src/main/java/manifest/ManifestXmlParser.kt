/*
 * Turns a Smooth Streaming XML manifest into a StreamManifest in one forward pass. parse holds the
 * root's attributes and the open StreamIndex's attributes, tracks and chunk lists in locals. Each
 * StreamIndex end tag turns them into a StreamElement, while QualityLevel and c elements feed the
 * group opened last. Any RuntimeException, such as a bad number, becomes a MediaParseException.
 */
package manifest

import android.net.Uri
import media.MediaParseException
import offline.FilterableManifest
import offline.StreamKey
import org.xmlpull.v1.XmlPullParser

/** A streaming manifest: versions, time scale, duration (in time-scale units), and its stream groups. */
class StreamManifest(
    @JvmField val majorVersion: Int, @JvmField val minorVersion: Int, @JvmField val timescale: Long,
    @JvmField val duration: Long, @JvmField val isLive: Boolean, @JvmField val streams: List<StreamElement>
) : FilterableManifest {
    /**
     * Keeps a group only if some key names it, and in it only the tracks whose (group, track) pair
     * is a key: keys (1,0) and (1,2) keep group 1 with tracks 0 and 2.
     */
    override fun copy(streamKeys: List<*>) = StreamManifest(majorVersion, minorVersion, timescale, duration, isLive,
        streams.indices.filter { g -> streamKeys.any { (it as StreamKey).groupIndex == g } }.map { g ->
            streams[g].let { e -> e.copy(tracks = e.tracks.filterIndexed { t, _ -> StreamKey(g, t) in streamKeys }) }
        })
}

/** A stream group: its type, name, language, chunk URL template (resolved), tracks' attributes and chunks. */
data class StreamElement(
    @JvmField val type: String?, @JvmField val name: String?, @JvmField val language: String?, @JvmField val url: String?,
    @JvmField val timescale: Long, @JvmField val tracks: List<Map<String, String>>,
    @JvmField val chunkStartTimes: List<Long>, @JvmField val chunkDurations: List<Long>
)

/** Parses a Smooth Streaming manifest, resolving its URLs against the manifest's URI. */
class ManifestXmlParser(private val baseUri: String) {
    fun parse(parser: XmlPullParser): Any? {
        var root: Map<String, String>? = null
        var group: Map<String, String> = emptyMap()
        var tracks = ArrayList<Map<String, String>>()
        var starts = ArrayList<Long>()
        var durations = ArrayList<Long>()
        val streams = ArrayList<StreamElement>()
        try {
            while (true) {
                val event = parser.next()
                if (event == XmlPullParser.END_DOCUMENT) break
                if (event == XmlPullParser.END_TAG && parser.name == "StreamIndex") {
                    // The group's TimeScale comes first, then the root's, then 10,000,000. Needing
                    // the root's value before any root element was seen makes root!! throw, and
                    // parse reports an invalid manifest.
                    streams.add(StreamElement(group["Type"], group["Name"], group["Language"], group["Url"]?.let { resolve(it) },
                        group["TimeScale"]?.toLong() ?: root!!["TimeScale"]?.toLong() ?: 10_000_000L, tracks, starts, durations))
                }
                if (event != XmlPullParser.START_TAG) continue
                val a = (0 until parser.attributeCount).associate { parser.getAttributeName(it) to parser.getAttributeValue(it) }
                when (parser.name) {
                    "SmoothStreamingMedia" -> root = a
                    "StreamIndex" -> {
                        group = a
                        // These are new lists, not cleared ones, since the StreamElement just
                        // built keeps the previous group's lists.
                        tracks = ArrayList()
                        starts = ArrayList()
                        durations = ArrayList()
                    }
                    "QualityLevel" -> tracks.add(a)
                    "c" -> {
                        val d = a["d"]?.toLong() ?: 0L
                        // A missing t continues from the last chunk's end, so start 0 and duration
                        // 20 give 20, and the group's first chunk defaults to 0.
                        var t = a["t"]?.toLong() ?: if (starts.isEmpty()) 0L else starts.last() + durations.last()
                        // r repeats the chunk back to back: t=100, d=20, r=3 adds starts 100, 120
                        // and 140.
                        repeat(a["r"]?.toInt() ?: 1) {
                            starts.add(t)
                            durations.add(d)
                            t += d
                        }
                    }
                }
            }
            val r = root ?: throw MediaParseException("Missing SmoothStreamingMedia element", null)
            return StreamManifest(r.getValue("MajorVersion").toInt(), r.getValue("MinorVersion").toInt(),
                r["TimeScale"]?.toLong() ?: 10_000_000L, r["Duration"]?.toLong() ?: 0L, r["IsLive"].toBoolean(), streams)
        } catch (e: RuntimeException) {
            throw MediaParseException("Invalid manifest", e)
        }
    }

    private fun resolve(url: String) = when {
        url.contains("://") -> url
        // A leading / keeps only the base's scheme and authority, and other relative URLs replace
        // the base's last path segment, so base .../a/Manifest with Q gives .../a/Q.
        url.startsWith("/") -> Uri.parse(baseUri).let { "${it.scheme}://${it.authority}$url" }
        else -> baseUri.substringBeforeLast('/') + "/" + url
    }
}
