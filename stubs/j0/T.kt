// Stand-in for the player engine's timeline, period and video size.
package j0

class Period {
    @JvmField var a: Any? = null
    @JvmField var e = 0L
}

/** A timeline of periods: their uids and their offsets in the window. */
open class T(@JvmField val uids: List<Any?> = emptyList(), @JvmField val offsets: LongArray = LongArray(0)) {
    fun q() = uids.isEmpty()

    fun h(uid: Any?, period: Period) = period.apply {
        a = uid
        e = offsets[uids.indexOf(uid)]
    }
}

class d0_2(@JvmField val a: Int, @JvmField val b: Int)
