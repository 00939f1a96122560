package webvtt

import mediautil.ParsableBytes
import java.util.regex.Pattern

/** Tokenizer for the CSS of WebVTT STYLE blocks. */
class CssParser {
    @JvmField val stringBuilder = StringBuilder()
    @JvmField val input = ParsableBytes()

    companion object {
        @JvmField val FONT_SIZE_PATTERN: Pattern = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$")
        @JvmField val VOICE_NAME_PATTERN: Pattern = Pattern.compile("^\\[voice=\"([^\"]*)\"\\]$")

        private fun at(p: ParsableBytes, i: Int) = if (p.position + i < p.limit) (p.data[p.position + i].toInt() and 0xFF).toChar() else 0.toChar()

        @JvmStatic fun skipWhitespaceAndComments(input: ParsableBytes) {
            while (input.bytesLeft() > 0) {
                if (at(input, 0) in " \t\r\n\u000c") {
                    input.position++
                } else if (at(input, 0) == '/' && at(input, 1) == '*') {
                    input.position += 2
                    while (input.bytesLeft() > 0 && !(at(input, 0) == '*' && at(input, 1) == '/')) input.position++
                    input.position = minOf(input.position + 2, input.limit)
                } else return
            }
        }

        /** The longest run of letters, digits, '-', '_', '#' and '.' ("" if none). */
        @JvmStatic fun parseIdentifier(input: ParsableBytes, sb: StringBuilder): String {
            sb.setLength(0)
            while (input.bytesLeft() > 0) {
                val c = at(input, 0)
                if (!(c.isLetterOrDigit() || c in "-_#.")) break
                sb.append(c)
                input.position++
            }
            return sb.toString()
        }

        /** The next identifier or single character after whitespace and comments, or null at the end. */
        @JvmStatic fun parseNextToken(input: ParsableBytes, sb: StringBuilder): String? {
            skipWhitespaceAndComments(input)
            if (input.bytesLeft() == 0) return null
            val id = parseIdentifier(input, sb)
            if (id.isNotEmpty()) return id
            return at(input, 0).toString().also { input.position++ }
        }
    }
}

/** One "::cue" rule: its selector (empty parts match anything) and properties; -1 means unset. */
class CssStyle {
    @JvmField var targetId = ""
    @JvmField var targetTag = ""
    @JvmField var targetClasses: Set<String> = emptySet()
    @JvmField var targetVoice = ""
    @JvmField var fontFamily: String? = null
    @JvmField var hasFontColor = false
    @JvmField var fontColor = 0
    @JvmField var hasBackgroundColor = false
    @JvmField var backgroundColor = 0
    @JvmField var lineThrough = -1
    @JvmField var underline = -1
    @JvmField var bold = -1
    @JvmField var italic = -1
    @JvmField var fontSizeUnit = -1
    @JvmField var fontSize = 0f
    @JvmField var rubyPosition = -1
    @JvmField var combineUpright = false

    /**
     * How specifically this rule selects an element, 0 if it does not. A rule without a selector
     * applies only to the whole cue (empty tag).
     */
    fun score(id: String, tag: String, classes: Set<String>, voice: String): Int {
        if (targetId.isEmpty() && targetTag.isEmpty() && targetClasses.isEmpty() && targetVoice.isEmpty()) return if (tag.isEmpty()) 1 else 0
        if (targetId.isNotEmpty() && targetId != id || targetTag.isNotEmpty() && targetTag != tag ||
            targetVoice.isNotEmpty() && targetVoice != voice || !classes.containsAll(targetClasses)) return 0
        return (if (targetId.isEmpty()) 0 else 1 shl 20) + (if (targetTag.isEmpty()) 0 else 2) +
            (if (targetVoice.isEmpty()) 0 else 4) + 4 * targetClasses.size
    }
}
