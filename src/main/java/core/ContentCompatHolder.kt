package core

import android.content.ClipData

// The parts of a content info: clip, source and flags.
interface ContentCompatHolder {
    fun getClip(): ClipData
    fun getSource(): Int
    fun getFlags(): Int
}
