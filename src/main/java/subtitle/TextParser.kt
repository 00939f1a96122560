package subtitle

import mediautil.Transformer
import webvtt.CueInfo

/** Parses a whole subtitle file. */
interface TextParser {
    fun parseWebvtt(data: ByteArray, offset: Int, length: Int, output: Transformer)

    fun decodeBuffer(data: ByteArray, offset: Int, length: Int): ParsedSubtitle

    /** Drops any state kept between files. */
    fun onDetach() {}
}

/** A whole-file subtitle: its sorted event times and the cues shown at a time. */
interface ParsedSubtitle {
    val eventTimes: LongArray

    fun getCues(timeUs: Long): List<CueInfo>
}
