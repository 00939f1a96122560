/*
 * Records what an extractor writes into it: tracks are created on first request and kept by id in
 * insertion order, and each SampleStore keeps its latest format, all sample bytes joined together
 * and each sample's time.
 */
package app.subtitles

import extractor.SampleOutput
import extractor.TrackProvider
import media.TrackFormat
import mediautil.ParsableBytes
import java.io.ByteArrayOutputStream

/** Keeps the tracks it gives out, by id. */
class TrackStore : TrackProvider {
    @JvmField val tracks = LinkedHashMap<Int, SampleStore>()

    /**
     * A repeated id returns the existing store, keeping the type of the first request.
     */
    override fun track(id: Int, type: Int) = tracks.getOrPut(id) { SampleStore(type) }
}

/** Keeps a track's format, bytes and sample times. */
class SampleStore(@JvmField val type: Int) : SampleOutput {
    @JvmField var trackFormat: TrackFormat? = null
    @JvmField val bytes = ByteArrayOutputStream()
    @JvmField val sampleTimesUs = ArrayList<Long>()

    override fun setFormat(format: TrackFormat) {
        trackFormat = format
    }

    override fun sampleData(data: ParsableBytes, length: Int) {
        // Advancing position lets the caller see the bytes as consumed.
        bytes.write(data.data, data.position, length)
        data.position += length
    }

    override fun sampleMetadata(timeUs: Long, flags: Int, size: Int) {
        sampleTimesUs.add(timeUs)
    }
}
