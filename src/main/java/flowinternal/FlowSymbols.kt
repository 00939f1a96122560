package flowinternal

// Marks a null value stored in a state flow.
object FlowSymbols {
    @JvmField val NULL = Any()
}
