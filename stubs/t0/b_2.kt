// Stand-in for the player engine's audio analytics event (audio decoder released).
package t0

import analytics.AnalyticsListener
import analytics.Event
import analytics.EventTime

class b_2(private val t: EventTime, private val name: String?, private val kind: Int) : Event {
    override fun invoke(listener: AnalyticsListener) = listener.onAudioDecoderReleased(t, name)
}
