// Stand-in for WorkManager's constraint listener.
package g2

fun interface b_2 {
    fun a(state: Any?)
}
