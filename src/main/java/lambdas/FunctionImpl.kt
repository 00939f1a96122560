package lambdas

/** Base of the small function objects: holds the arity. */
abstract class FunctionImpl(@JvmField val arity: Int)
