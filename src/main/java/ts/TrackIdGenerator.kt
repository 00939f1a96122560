package ts

/** Hands out track ids firstTrackId, firstTrackId + increment, ... with format ids "program/track". */
class TrackIdGenerator(private val programNumber: Int, private val firstTrackId: Int, private val increment: Int) {
    @JvmField var trackId = Int.MIN_VALUE
    @JvmField var formatId: Any? = null

    fun generateNewId() {
        trackId = if (trackId == Int.MIN_VALUE) firstTrackId else trackId + increment
        formatId = "$programNumber/$trackId"
    }

    fun checkInitialized() = check(trackId != Int.MIN_VALUE) { "generateNewId() must be called first" }
}
