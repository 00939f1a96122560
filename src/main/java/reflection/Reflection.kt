package reflection

import consumer.LayoutInfoConsumer
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import types.TypeToken

// Backs a reflective Consumer proxy: accept(x) passes x, checked against the token's type, to the consumer.
class ConsumerHandler(@JvmField val token: TypeToken, @JvmField val consumer: LayoutInfoConsumer) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? = when {
        method.name == "accept" && args?.size == 1 -> consumer.accept(token.type.cast(args[0])).let { null }
        method.name == "equals" && args?.size == 1 -> proxy === args[0]
        method.name == "hashCode" && args == null -> consumer.hashCode()
        method.name == "toString" && args == null -> consumer.toString()
        else -> throw UnsupportedOperationException("Unexpected method call: $method")
    }
}

// Removes a registered proxy listener from its owner on dispose().
class ListenerSubscription(@JvmField val removeMethod: Method, @JvmField val owner: Any, @JvmField val listener: Any) {
    fun dispose() {
        removeMethod.invoke(owner, listener)
    }
}
