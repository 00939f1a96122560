package state

// A state with an order; the state holder decides by kind whether a new state replaces it.
interface OrderedState {
    val order: Int
}

// No state yet: any new state replaces it.
class EmptyState private constructor() : OrderedState {
    override val order get() = 0

    companion object {
        @JvmField val INSTANCE = EmptyState()
    }
}

// Replaced by any new state.
open class ReplaceableState(override val order: Int) : OrderedState

// Replaced only by a state of a higher order.
open class RankedState(override val order: Int) : OrderedState

// Never replaced.
open class FinalState(override val order: Int) : OrderedState
