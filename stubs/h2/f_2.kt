// Stand-in for WorkManager's constraint tracker: its current state.
package h2

open class f_2 {
    @JvmField @Volatile var e: Any? = null
}
