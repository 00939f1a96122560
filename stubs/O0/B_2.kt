// Stand-in for the player engine's seek map: duration j() and seekable f().
package O0

interface B_2 {
    fun j(): Long

    fun f(): Boolean
}

class s_2(private val duration: Long) : B_2 {
    override fun j() = duration

    override fun f() = false
}
