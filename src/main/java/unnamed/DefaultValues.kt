package unnamed

// The placeholder value of a holder that has nothing of its own.
class DefaultValues(@JvmField val kind: Int) {
    companion object {
        @JvmField val DEFAULT = DefaultValues(0)
    }
}

// A component made by ComponentFactory.
class Component
