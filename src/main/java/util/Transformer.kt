/*
 * A single-method function type that maps any value, possibly null, to another.
 */
package util

fun interface Transformer {
    fun apply(value: Any?): Any?
}
