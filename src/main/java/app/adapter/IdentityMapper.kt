package app.adapter

import util.Transformer

/** Maps each value to itself. */
class IdentityMapper(@JvmField val kind: Int) : Transformer {
    override fun apply(value: Any?) = value
}
