package consumer

// Receives window layout info.
fun interface LayoutInfoConsumer {
    fun accept(value: Any?)
}
