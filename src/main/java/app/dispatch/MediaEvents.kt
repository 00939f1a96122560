package app.dispatch

import media.Format

/** Identifies one media period: the period's uid and the window sequence it was queued in. */
data class MediaPeriodId(@JvmField val periodUid: Any?, @JvmField val windowSequenceNumber: Long = -1)

/** What was loaded or discarded: data and track type, the track format and the media time span. */
class MediaLoadData(
    @JvmField val dataType: Int,
    @JvmField val trackType: Int,
    @JvmField val trackFormat: Format?,
    @JvmField val mediaStartTimeMs: Long,
    @JvmField val mediaEndTimeMs: Long
)

interface MediaSourceEventListener {
    fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData?)
    fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData?)
}
