package support

import cues.CueList
import subtitle.TextParser
import webvtt.CueInfo

typealias TrackIdGenerator = ts.TrackIdGenerator

object SharedUtil {
    @JvmStatic fun putPair(v1: Int, map: MutableMap<Any?, Any?>, k1: String, v2: Int, k2: String) {
        map[k1] = v1
        map[k2] = v2
    }

    /** Parses bytes [offset, offset + length) and gives all its cues as one subtitle. */
    @JvmStatic fun parseToSubtitle(parser: TextParser, data: ByteArray, offset: Int, length: Int): CueList {
        val cues = ArrayList<CueInfo>()
        parser.parseWebvtt(data, offset, length) { cues.addAll(it.cues) }
        return CueList(cues)
    }
}
