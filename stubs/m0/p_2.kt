// Stand-in for the media library's value supplier.
package m0

class p_2(private val supplier: () -> Any?) {
    fun e(): Any? = supplier()
}
