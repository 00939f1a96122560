/*
 * Holds the minimum and maximum width and height as four floats.
 */
package constraints

class SizeConstraint(
    @JvmField val minWidth: Float,
    @JvmField val maxWidth: Float,
    @JvmField val minHeight: Float,
    @JvmField val maxHeight: Float
)
