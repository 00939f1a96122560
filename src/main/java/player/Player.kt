package player

import analytics.AnalyticsCollector
import android.os.Looper
import media.Format

/** The period uids of a timeline, in order. */
class Timeline(@JvmField val periodUids: List<Any?>)

/** The player as its parts see it: the current timeline and position, the video format, and its analytics collector. */
open class Player {
    @JvmField var videoFormat: Format? = null
    @JvmField var timeline = Timeline(emptyList())
    @JvmField var currentWindowIndex = 0
    @JvmField var currentPeriodIndex = 0
    @JvmField var analyticsCollector = AnalyticsCollector(this)

    fun getCurrentTimeline() = timeline
}

/** The media-period queue, which reports queue changes to analytics. */
class AnalyticsHost(@JvmField val analyticsCollector: AnalyticsCollector)

/** The playlist of media sources; its child sources' events go to the collector. */
class MediaSourceList(@JvmField val analyticsCollector: AnalyticsCollector)

/** Whether a decoder could be kept across a format change (result 0: no). */
class DecoderReuseEvaluation(@JvmField val decoderName: String?, @JvmField val result: Int)

class PlayerInfo(@JvmField val entries: List<Any?>)

/** The player's state as its application thread reads it. */
class PlayerState(@JvmField val looper: Looper, @JvmField val info: PlayerInfo) {
    fun verifyState() = check(Looper.myLooper() === looper) { "Player is accessed on the wrong thread" }
}
