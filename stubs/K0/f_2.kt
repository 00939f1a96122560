// Stand-in for the media library's value consumer.
package K0

fun interface f_2 {
    fun a(value: Any?)
}
