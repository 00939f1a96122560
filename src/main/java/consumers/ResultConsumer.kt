/*
 * A single-method callback that accepts one value of any type.
 */
package consumers

fun interface ResultConsumer {
    fun accept(value: Any?)
}
