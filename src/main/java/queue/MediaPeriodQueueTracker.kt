package queue

import app.dispatch.MediaPeriodId
import collect.ImmutableList
import media.Period
import player.Player
import player.Timeline

/** Tracks which queued media periods are playing, reading and current, and the timeline each belongs to. */
class MediaPeriodQueueTracker {
    @JvmField var mediaPeriodQueue = ImmutableList.copyOf(emptyList<Any?>())
    @JvmField var playingMediaPeriod: MediaPeriodId? = null
    @JvmField var readingMediaPeriod: MediaPeriodId? = null
    @JvmField var currentPlayerMediaPeriod: MediaPeriodId? = null
    @JvmField val period = Period()
    @JvmField val mediaPeriodTimelines = HashMap<MediaPeriodId, Timeline>()

    fun updateMediaPeriodTimelines(timeline: Timeline) {
        mediaPeriodTimelines.clear()
        for (id in mediaPeriodQueue + listOf(playingMediaPeriod, readingMediaPeriod, currentPlayerMediaPeriod))
            if (id is MediaPeriodId && id.periodUid in timeline.periodUids) mediaPeriodTimelines[id] = timeline
    }

    companion object {
        /** The queued period (or else the playing one) whose uid is the player's current period, or null. */
        @JvmStatic
        fun findCurrentPlayerMediaPeriodInQueue(player: Player, queue: ImmutableList?, playing: MediaPeriodId?, period: Period?): MediaPeriodId? {
            val uid = player.getCurrentTimeline().periodUids.getOrNull(player.currentPeriodIndex) ?: return null
            return (queue.orEmpty() + playing).firstOrNull { (it as MediaPeriodId?)?.periodUid == uid } as MediaPeriodId?
        }
    }
}
