// Stand-in for WorkManager's log tag holder.
package n2

object a_2 {
    @JvmField val a = "ConstraintTrkngWrkr"
}
