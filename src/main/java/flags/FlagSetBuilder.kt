package flags

import android.util.SparseBooleanArray

// Collects int flags into a set.
class FlagSetBuilder(@JvmField val kind: Int) {
    @JvmField val flags = SparseBooleanArray()

    fun add(flag: Int) = apply { flags.append(flag, true) }
}
