package values

/** Wraps a provided value; it is itself one, so wrappers nest. */
class ValueWrapper(@JvmField val value: ProvidedValue) : ProvidedValue
