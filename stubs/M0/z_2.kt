// Stand-in for the player engine's video renderer event listener.
package M0

class z_2(@JvmField val c: s0.u_2)
