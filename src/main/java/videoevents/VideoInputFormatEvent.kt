/*
 * An analytics event that reports a video input format change to a listener.
 */
package videoevents

import analytics.AnalyticsListener
import analytics.Event
import analytics.EventTime
import media.Format
import player.DecoderReuseEvaluation

class VideoInputFormatEvent(val eventTime: EventTime, val format: Format?, val evaluation: DecoderReuseEvaluation?) : Event {
    /**
     * Passes the stored time, format and evaluation on unchanged.
     */
    override fun invoke(listener: AnalyticsListener) = listener.onVideoInputFormatChanged(eventTime, format, evaluation)
}
