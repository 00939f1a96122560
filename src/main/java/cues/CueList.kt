package cues

import subtitle.ParsedSubtitle
import webvtt.CueInfo

/** Cues in file order; a cue shows from its start (inclusive) to its end (exclusive), overlaps allowed. */
class CueList(@JvmField val cues: List<CueInfo>) : ParsedSubtitle {
    override val eventTimes = cues.flatMap { listOf(it.startTimeUs, it.endTimeUs) }.distinct().sorted().toLongArray()

    override fun getCues(timeUs: Long) = cues.filter { timeUs >= it.startTimeUs && timeUs < it.endTimeUs }
}

/** The cues shown from startTimeUs until endTimeUs. */
class TimedCues(@JvmField val cues: List<CueInfo>, @JvmField val startTimeUs: Long, @JvmField val endTimeUs: Long)
