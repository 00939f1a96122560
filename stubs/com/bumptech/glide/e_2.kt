// Stand-in for the shrunk subtitle helper that hands a subtitle's cues to an output.
package com.bumptech.glide

import cues.CueList
import cues.TimedCues
import mediautil.Transformer

object e_2 {
    /** Hands the output each cue with its own start and end, in file order. */
    @JvmStatic fun b0(list: CueList, output: Transformer) {
        for (c in list.cues) output.accept(TimedCues(listOf(c), c.startTimeUs, c.endTimeUs))
    }
}
