/*
 * Parses WebVTT pieces: the header line, each cue's timing line with its settings, and the cue's
 * markup text. parseCue reads text up to a blank line, converts both times, and applies the
 * settings. parseText then builds styled text, keeping open tags on a stack and giving each closed
 * range its tag spans and the CSS rules whose selectors match. Text inside rt is cut out and
 * attached as a RubySpan to the enclosing ruby range.
 */
package webvtt

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import media.MediaParseException
import mediautil.Logger
import mediautil.ParsableBytes
import java.util.regex.Matcher
import java.util.regex.Pattern

/** One cue: id, times, styled text and settings (fractions; NaN = auto). */
class CueInfo(@JvmField val id: String?, @JvmField val startTimeUs: Long, @JvmField val endTimeUs: Long) {
    @JvmField var text: CharSequence = ""
    @JvmField var line = Float.NaN
    @JvmField var lineIsFraction = false
    @JvmField var position = Float.NaN
    @JvmField var size = 1f
    @JvmField var align = "center"
    @JvmField var vertical: String? = null
}

/** Ruby text over (1) or under (2) the spanned base text. */
class RubySpan(@JvmField val rubyText: String, @JvmField val position: Int)

/** Text set horizontally inside vertical text. */
class UprightSpan

object WebvttUtil {
    /** Reads the first line, which must be "WEBVTT" (after an optional BOM), alone or followed by a space or tab. */
    @JvmStatic @Throws(MediaParseException::class)
    fun validateHeaderLine(input: ParsableBytes) {
        // A leading byte order mark is dropped before matching. "WEBVTTX", or no line at all,
        // fails.
        val line = input.readLine(Charsets.UTF_8)?.removePrefix("\uFEFF")
        if (line == null || !Regex("WEBVTT([ \t].*)?").matches(line)) throw MediaParseException("Expected WEBVTT. Got $line", null)
    }
}

object CueHeaderParser {
    @JvmField val CUE_HEADER_PATTERN: Pattern = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$")
    private const val TAG = "WebvttCueParser"
    private val ENTITIES = mapOf("amp" to "&", "lt" to "<", "gt" to ">", "nbsp" to "\u00a0", "lrm" to "\u200e", "rlm" to "\u200f")
    private val TAGS = setOf("b", "i", "u", "c", "v", "lang", "ruby", "rt")

    private class Tag(val name: String, val start: Int, val classes: Set<String>, val voice: String) {
        var end = 0
    }

    /** Reads the cue's text lines and the blank line after them; null (logged) when a time is invalid. */
    @JvmStatic fun parseCue(id: String?, header: Matcher, data: ParsableBytes, styles: List<CssStyle>): CueInfo? {
        val text = StringBuilder()
        while (true) {
            val line = data.readLine(Charsets.UTF_8)
            // Text ends at the first empty line or the end of input. Each line is trimmed, and
            // lines are joined with newlines.
            if (line.isNullOrEmpty()) break
            if (text.isNotEmpty()) text.append('\n')
            text.append(line.trim())
        }
        val cue = try {
            CueInfo(id, parseTimeUs(header.group(1)), parseTimeUs(header.group(2)))
        } catch (e: NumberFormatException) {
            Logger.warn(TAG, "Skipping cue with bad header: " + header.group())
            return null
        }
        for (s in header.group(3).orEmpty().trim().split(Regex("[ \t]+"))) {
            val v = s.substringAfter(':').substringBefore(',')
            try {
                when (s.substringBefore(':', "")) {
                    "line" -> if (v.endsWith('%')) { cue.line = percent(v); cue.lineIsFraction = true } else cue.line = v.toFloat()
                    "position" -> cue.position = percent(v)
                    "size" -> cue.size = percent(v)
                    "align" -> cue.align = v
                    "vertical" -> cue.vertical = v
                }
            } catch (e: NumberFormatException) {
                Logger.warn(TAG, "Skipping bad cue setting: $s")
            }
        }
        cue.text = parseText(id.orEmpty(), text.toString(), styles)
        return cue
    }

    /**
     * Only percent values are accepted: "25%" gives 0.25, while "25" throws and its setting is
     * skipped.
     */
    private fun percent(v: String) = if (v.endsWith('%')) v.dropLast(1).toFloat() / 100 else throw NumberFormatException(v)

    /** "[hh:]mm:ss.ttt" in microseconds. */
    @JvmStatic fun parseTimeUs(time: String): Long {
        val parts = time.split('.', limit = 2)
        var seconds = 0L
        for (p in parts[0].split(':')) seconds = seconds * 60 + p.toLong()
        // "01:02.5" gives 62 s plus "500" ms, so 62500000 µs. Fraction digits past three are
        // dropped. Non-numeric parts throw NumberFormatException, and parseCue catches it.
        return (seconds * 1000 + if (parts.size > 1) (parts[1] + "00").take(3).toLong() else 0) * 1000
    }

    /** Cue markup (tags, entities, timestamps) as text with spans for the tags and the matching rules. */
    private fun parseText(id: String, markup: String, styles: List<CssStyle>): SpannableStringBuilder {
        val out = SpannableStringBuilder()
        val open = ArrayList<Tag>()
        val done = ArrayList<Tag>()
        var rubyText = ""
        var rubyPosition = -1
        var i = 0
        while (i < markup.length) {
            val c = markup[i]
            if (c == '<') {
                val end = markup.indexOf('>', i).let { if (it < 0) markup.length else it }
                val tag = markup.substring(i + 1, end).trim()
                i = end + 1
                if (tag.startsWith("/")) {
                    val name = tag.substring(1).trim()
                    // A closing tag with no open tag of that name is dropped. Otherwise every tag
                    // opened inside it is closed too, innermost first.
                    if (open.none { it.name == name }) continue
                    while (true) {
                        val t = open.removeAt(open.size - 1)
                        t.end = out.length
                        // Closing rt cuts its text out of the output and keeps it, with its CSS
                        // ruby position, for the enclosing ruby. Tags that started inside rt are
                        // discarded, so no span covers the removed text.
                        if (t.name == "rt") {
                            rubyText = out.substring(t.start)
                            rubyPosition = rubyPositionOf(t, id, styles)
                            out.delete(t.start, out.length)
                            done.removeAll { it.start >= t.start }
                        } else {
                            if (t.name == "ruby" && t.end > t.start) {
                                // The ruby tag's own matching rule decides the position first,
                                // then the rt's rule, and otherwise 1 (over).
                                val p = rubyPositionOf(t, id, styles).let { if (it != -1) it else if (rubyPosition != -1) rubyPosition else 1 }
                                out.setSpan(RubySpan(rubyText, p), t.start, t.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            done.add(t)
                        }
                        if (t.name == name) break
                    }
                } else if (tag.isNotEmpty() && !tag[0].isDigit()) {
                    val head = tag.split(Regex("\\s+"), 2)
                    val parts = head[0].split('.')
                    if (parts[0] in TAGS) {
                        // "v.loud Bob" gives the name v, the classes {loud} and the voice "Bob".
                        // Only v tags keep a voice.
                        open.add(Tag(parts[0], out.length, parts.drop(1).toSet(), if (parts[0] == "v") head.getOrElse(1) { "" } else ""))
                    }
                }
            } else {
                // An '&' is decoded only when a known entity name runs up to the next ';', e.g.
                // "&amp;" gives "&". Otherwise the '&' stays as literal text.
                val semi = if (c == '&') markup.indexOf(';', i) else -1
                val entity = if (semi > i) ENTITIES[markup.substring(i + 1, semi)] else null
                out.append(entity ?: c.toString())
                i = if (entity != null) semi + 1 else i + 1
            }
        }
        // Tags still open at the end are closed at the end of the text.
        while (open.isNotEmpty()) done.add(open.removeAt(open.size - 1).also { it.end = out.length })
        // A nameless tag over the whole text picks up rules without a selector, which score only
        // on an empty tag. It also picks up rules whose only selector is the cue id.
        apply(out, Tag("", 0, emptySet(), "").also { it.end = out.length }, id, styles)
        done.sortBy { it.start }
        for (t in done) apply(out, t, id, styles)
        return out
    }

    /**
     * Rules scoring above zero come weakest first, so spans from more specific rules are set
     * later. For example, a class rule (4) comes before an id rule (1 shl 20).
     */
    private fun matching(t: Tag, id: String, styles: List<CssStyle>) =
        styles.map { it to it.score(id, t.name, t.classes, t.voice) }.filter { it.second > 0 }.sortedBy { it.second }.map { it.first }

    private fun rubyPositionOf(t: Tag, id: String, styles: List<CssStyle>) =
        matching(t, id, styles).lastOrNull { it.rubyPosition != -1 }?.rubyPosition ?: -1

    private fun apply(out: SpannableStringBuilder, t: Tag, id: String, styles: List<CssStyle>) {
        // SPAN_EXCLUSIVE_EXCLUSIVE spans cannot have zero length, so empty ranges get no spans.
        if (t.end <= t.start) return
        fun span(o: Any) = out.setSpan(o, t.start, t.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        when (t.name) {
            "b" -> span(StyleSpan(Typeface.BOLD))
            "i" -> span(StyleSpan(Typeface.ITALIC))
            "u" -> span(UnderlineSpan())
        }
        for (s in matching(t, id, styles)) {
            if (s.hasFontColor) span(ForegroundColorSpan(s.fontColor))
            if (s.hasBackgroundColor) span(BackgroundColorSpan(s.backgroundColor))
            // Bold and italic from one rule combine into a single StyleSpan; both set gives
            // BOLD_ITALIC.
            val style = (if (s.bold == 1) Typeface.BOLD else 0) or (if (s.italic == 1) Typeface.ITALIC else 0)
            if (style != 0) span(StyleSpan(style))
            if (s.underline == 1) span(UnderlineSpan())
            if (s.lineThrough == 1) span(StrikethroughSpan())
            s.fontFamily?.let { span(TypefaceSpan(it)) }
            // Unit 1 gives an absolute size, 2 a multiplier, and 3 a percentage divided by 100
            // (150 gives 1.5). Any other unit sets no size.
            when (s.fontSizeUnit) {
                1 -> span(AbsoluteSizeSpan(s.fontSize.toInt()))
                2 -> span(RelativeSizeSpan(s.fontSize))
                3 -> span(RelativeSizeSpan(s.fontSize / 100))
            }
            if (s.combineUpright) span(UprightSpan())
        }
    }
}
