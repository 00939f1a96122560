package offline

/** A manifest that can keep only some of its streams. */
interface FilterableManifest {
    /** A copy keeping only the tracks named by the StreamKeys. */
    fun copy(streamKeys: List<*>): FilterableManifest
}

/** Track streamIndex of group groupIndex. */
data class StreamKey(@JvmField val groupIndex: Int, @JvmField val streamIndex: Int)
