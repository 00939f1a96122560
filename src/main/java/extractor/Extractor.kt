package extractor

import media.TrackFormat
import mediautil.ParsableBytes

typealias ExtractorOutput = TrackProvider
typealias TrackOutput = SampleOutput

/** Gives the output of each track id; type 3 is text. */
fun interface TrackProvider {
    fun track(id: Int, type: Int): SampleOutput
}

/** A track's sink: its format, then sample bytes and their metadata. */
interface SampleOutput {
    fun setFormat(format: TrackFormat)

    fun format(format: TrackFormat) = setFormat(format)

    /** Takes length bytes from the data's position, which it advances. */
    fun sampleData(data: ParsableBytes, length: Int)

    fun sampleMetadata(timeUs: Long, flags: Int, size: Int)
}

object CaptionReader {
    /** Writes the cc_data triplets at the data's position to every output as one key sample at timeUs. */
    @JvmStatic fun consume(timeUs: Long, data: ParsableBytes, outputs: Array<SampleOutput?>) {
        val flags = data.readUnsignedByte()
        if ((flags and 0x40) == 0) return
        data.setPosition(data.position + 1)
        val size = minOf((flags and 0x1F) * 3, data.bytesLeft())
        val start = data.position
        for (o in outputs) {
            if (o == null) continue
            data.setPosition(start)
            o.sampleData(data, size)
            o.sampleMetadata(timeUs, 1, size)
        }
    }
}
