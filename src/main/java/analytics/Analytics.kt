/*
 * Turns player and DRM callbacks into analytics events. Each event gets an EventTime holding the
 * elapsed-realtime clock, the player's current timeline, a window index and an optional media
 * period. sendEvent stores that time under the event's integer code, replacing any earlier time
 * for that code. It then has the listener set call the matching AnalyticsListener method, whose
 * defaults do nothing, so a listener overrides only what it needs.
 */
package analytics

import android.os.SystemClock
import app.dispatch.MediaPeriodId
import drm.DrmEventListener
import listeners.ListenerSet
import media.Format
import player.DecoderReuseEvaluation
import player.Player
import player.Timeline
import queue.MediaPeriodQueueTracker

/** When and where (timeline, window, period) an analytics event happened. */
class EventTime(@JvmField val realtimeMs: Long, @JvmField val timeline: Timeline, @JvmField val windowIndex: Int, @JvmField val mediaPeriodId: MediaPeriodId?)

interface AnalyticsListener {
    fun onVideoInputFormatChanged(eventTime: EventTime, format: Format?, evaluation: DecoderReuseEvaluation?) {}
    fun onAudioInputFormatChanged(eventTime: EventTime, format: Format?, evaluation: DecoderReuseEvaluation?) {}
    fun onDrmSessionManagerError(eventTime: EventTime, error: Exception?) {}
    fun onVideoCodecError(eventTime: EventTime, error: Exception?) {}
    fun onVideoDecoderReleased(eventTime: EventTime, decoderName: String?) {}
    fun onAudioDecoderReleased(eventTime: EventTime, decoderName: String?) {}
}

fun interface Event {
    fun invoke(listener: AnalyticsListener)
}

class AudioInputFormatEvent(val eventTime: EventTime, val format: Format?, val evaluation: DecoderReuseEvaluation?) : Event {
    override fun invoke(listener: AnalyticsListener) = listener.onAudioInputFormatChanged(eventTime, format, evaluation)
}

/** Stamps player events with an event time, records the last time per event code and sends them to every listener. */
open class AnalyticsCollector(@JvmField val player: Player) : DrmEventListener {
    @JvmField val queueTracker = MediaPeriodQueueTracker()
    @JvmField val listeners = ListenerSet<AnalyticsListener>()
    @JvmField val eventTimes = HashMap<Int, EventTime>()

    fun eventTime(windowIndex: Int, mediaPeriodId: MediaPeriodId?) =
        EventTime(SystemClock.elapsedRealtime(), player.getCurrentTimeline(), windowIndex, mediaPeriodId)

    /**
     * Stamps events with the media period the player is reading from, as the queue tracker reports
     * it.
     */
    fun generateReadingPositionEventTime() = eventTime(player.currentWindowIndex, queueTracker.readingMediaPeriod)

    /**
     * Only the latest EventTime per code is kept, and it is stored before any listener runs.
     */
    fun sendEvent(eventTime: EventTime, code: Int, event: Event) {
        eventTimes[code] = eventTime
        listeners.send { event.invoke(it) }
    }

    override fun onDrmSessionManagerError(windowIndex: Int, mediaPeriodId: MediaPeriodId?, error: Exception?) {
        // The time is built once and captured by the lambda, so the stored time and the one
        // listeners receive are the same object.
        val t = eventTime(windowIndex, mediaPeriodId)
        sendEvent(t, 1024) { it.onDrmSessionManagerError(t, error) }
    }
}
