/*
 * Holds a minimum and a maximum duration as two long values.
 */
package constraints

class DurationConstraint(@JvmField val min: Long, @JvmField val max: Long)
