// Stand-in for a session manager that makes one session active and re-evaluates the others.
package c4

fun interface d_2 {
    fun j(): Boolean
}

class Owner(@JvmField val e: d_2)

/** A session state: owner a, prep runnable b, key a(). */
class e_2(@JvmField val a: Owner?, @JvmField val b: Runnable, private val key: Any?) {
    fun a() = key
}

class f_2(@JvmField var f: e_2?, @JvmField val e: Runnable)

class h_2 {
    @JvmField val t = HashSet<f_2>()
    @JvmField val u = HashSet<f_2>()
    @JvmField val v = HashMap<Any?, Any?>()

    /** Re-applies the session. */
    fun e(session: f_2) = session.e.run()
}
