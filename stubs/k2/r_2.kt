// Stand-in for WorkManager's step that starts a worker and follows its result.
package k2

class r_2(@JvmField val d: l2.k<Any?>, @JvmField val s: Worker) {
    fun interface Worker {
        fun a(): I3.b_2<*>
    }
}
