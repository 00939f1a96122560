// Stand-in for WorkManager's worker wrapper: the future of the worker's result.
package b2

class s_2 {
    @JvmField val E = l2.k<Any?>()
}
