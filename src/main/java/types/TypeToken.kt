package types

// Names the argument type that a consumer expects.
class TypeToken(@JvmField val type: Class<*>)
