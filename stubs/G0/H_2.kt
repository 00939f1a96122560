// Stand-in for the player engine's seek map that answers its host's known duration.
package G0

class H_2(private val host: L_2, inner: O0.B_2) : O0.B_2 by inner {
    override fun j() = host.P
}
