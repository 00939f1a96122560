// Stand-in for a Flutter plugin holder of a pending method result (i).
package e4

class a_2(@JvmField val i: t4.q_2)
