// Stand-in for the Flutter engine's callback lookup: handles registered in `callbacks`.
package io.flutter.view

class FlutterCallbackInformation(@JvmField val callbackName: String?) {
    companion object {
        @JvmField val callbacks = HashMap<Long, FlutterCallbackInformation>()

        @JvmStatic fun lookupCallbackInformation(handle: Long) = callbacks[handle]
    }
}
