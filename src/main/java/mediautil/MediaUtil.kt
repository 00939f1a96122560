/*
 * Gathers the device's SDK level, a warning logger with require-based checks, the cue callback
 * Transformer, and a colour parser that turns names, hex and rgb()/rgba() strings into ARGB ints.
 */
package mediautil

import android.graphics.Color
import android.os.Build
import android.util.Log
import cues.TimedCues

/** The device's API level. */
object PlatformInfo {
    @JvmField val SDK_INT = Build.VERSION.SDK_INT
}

object Logger {
    @JvmStatic fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic fun checkArgument(condition: Boolean) = require(condition)

    @JvmStatic fun checkCondition(message: String, condition: Boolean) = require(condition) { message }
}

/** Receives each cue with its time span, in file order. */
fun interface Transformer {
    fun accept(cues: TimedCues)
}

object ColorParser {
    private val NAMED = HashMap<String, Int>().apply {
        ("black:000000 silver:c0c0c0 gray:808080 grey:808080 white:ffffff maroon:800000 red:ff0000 purple:800080 " +
            "fuchsia:ff00ff magenta:ff00ff green:008000 lime:00ff00 olive:808000 yellow:ffff00 navy:000080 blue:0000ff " +
            "teal:008080 aqua:00ffff cyan:00ffff orange:ffa500").split(' ').forEach {
            // Each name gets full alpha over its hex value, so red is 0xFFFF0000.
            put(it.substringBefore(':'), 0xFF000000.toInt() or it.substringAfter(':').toInt(16))
        }
        put("transparent", 0)
    }

    /** An ARGB colour from a name, #rgb, #rrggbb, #rrggbbaa (CSS; #aarrggbb otherwise), rgb() or rgba(). */
    @JvmStatic fun parseCssColor(value: String, css: Boolean): Int {
        val v = value.replace(" ", "").lowercase()
        if (v.startsWith("#")) {
            val h = v.substring(1)
            return when (h.length) {
                // #rgb doubles each digit and adds full alpha, so #f80 becomes 0xFFFF8800.
                3 -> 0xFF000000.toInt() or h.map { "$it$it" }.joinToString("").toInt(16)
                6 -> 0xFF000000.toInt() or h.toInt(16)
                // With css the string is #rrggbbaa, so the low alpha byte moves to the top and
                // ff000080 becomes 0x80FF0000; otherwise it is already aarrggbb.
                8 -> h.toLong(16).toInt().let { if (css) (it ushr 8) or (it shl 24) else it }
                else -> throw IllegalArgumentException(value)
            }
        }
        if (v.startsWith("rgb")) {
            val p = v.substringAfter('(').substringBefore(')').split(',')
            // CSS alpha is a 0-1 fraction scaled to 0-255, so 0.5 gives 127; otherwise the fourth
            // value is read as an integer.
            val a = if (v.startsWith("rgba(")) { if (css) (p[3].toFloat() * 255).toInt() else p[3].toInt() } else 255
            return Color.argb(a, p[0].toInt(), p[1].toInt(), p[2].toInt())
        }
        return NAMED[v] ?: throw IllegalArgumentException(value)
    }
}
