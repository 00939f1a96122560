// Stand-in for WorkManager's worker that runs another worker while its constraints hold.
package androidx.work.impl.workers

class ConstraintTrackingWorker {
    @JvmField val u = Any()
    /** Whether the constraints are unmet. */
    @JvmField @Volatile var v = false
    @JvmField val w = l2.k<Any?>()
}
