// Stand-in for the lifecycle library's mutable live data.
package androidx.lifecycle

open class C_2 {
    @JvmField @Volatile var e: Any? = null

    fun f(value: Any?) {
        e = value
    }
}
