package bridge

/** A request carried over the bridge: its action. */
class BridgeRequest(@JvmField val action: Runnable?)

/** Runs requests one at a time (callers hold [LOCK]). */
class BridgeHandler {
    companion object {
        @JvmField
        val LOCK = Any()

        @JvmStatic
        fun handle(handler: BridgeHandler?, request: BridgeRequest?) {
            request?.action?.run()
        }
    }
}
