package core

import android.content.ClipData

// The parts of a content info: clip, source and flags.
interface ContentCompatHolder {
    fun getClip2(): ClipData
    fun getSource2(): Int
    fun getFlags2(): Int
}
