// Stand-in for the shrunk subtitle helper that hands a subtitle's cues to an output by time span.
package com.bumptech.glide

import cues.CueList
import cues.TimedCues
import mediautil.Transformer

object e_2 {
    /** Hands the output each span between consecutive event times that shows cues, in time order. */
    @JvmStatic fun b0(list: CueList, output: Transformer) {
        val t = list.eventTimes
        for (i in 0 until t.size - 1) {
            val cues = list.getCues(t[i])
            if (cues.isNotEmpty()) output.accept(TimedCues(cues, t[i], t[i + 1]))
        }
    }
}
