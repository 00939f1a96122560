package collect

import util.Transformer

/** An unmodifiable snapshot of a list. */
class ImmutableList private constructor(private val items: List<Any?>) : List<Any?> by items {
    override fun equals(other: Any?) = items == other
    override fun hashCode() = items.hashCode()
    override fun toString() = items.toString()

    companion object {
        @JvmStatic
        fun copyOf(items: Collection<*>) = items as? ImmutableList ?: ImmutableList(ArrayList(items))
    }
}

class ImmutableListBuilder {
    private val items = ArrayList<Any?>()

    fun add(item: Any?) = apply { items.add(item) }

    fun build() = ImmutableList.copyOf(items)
}

/** The reply forms of the method channel: one value wrapped in a list, and an unmodifiable copy. */
object ChannelUtils {
    @JvmStatic
    fun wrap(value: Any?): Any = arrayListOf(value)

    @JvmStatic
    fun copy(items: List<*>): Any = ImmutableList.copyOf(items)
}

object MapTransform {
    @JvmStatic
    fun transform(items: List<*>, mapper: Transformer) = items.map { mapper.apply(it) }
}
