// Stand-in for the player engine's video analytics event (kind 10: codec error, else decoder released).
package k1

import analytics.AnalyticsListener
import analytics.Event
import analytics.EventTime

class a_2(private val t: EventTime, private val value: Any?, private val kind: Int) : Event {
    override fun invoke(listener: AnalyticsListener) =
        if (kind == 10) listener.onVideoCodecError(t, value as Exception?) else listener.onVideoDecoderReleased(t, value as String?)
}
