/*
 * Turns the transports of a network's capabilities into short names.
 */
package support

import android.net.NetworkCapabilities

/** Holds the ConnectivityManager; names the transports of a network. */
class ConnectivityChecker(@JvmField val connectivityManager: Any?) {
    companion object {
        private val NAMES = mapOf(
            NetworkCapabilities.TRANSPORT_WIFI to "wifi", NetworkCapabilities.TRANSPORT_ETHERNET to "ethernet",
            NetworkCapabilities.TRANSPORT_VPN to "vpn", NetworkCapabilities.TRANSPORT_CELLULAR to "mobile",
            NetworkCapabilities.TRANSPORT_BLUETOOTH to "bluetooth"
        )

        /**
         * Names come in the map's insertion order, e.g. Wi-Fi plus VPN gives ["wifi", "vpn"]. Null
         * capabilities, or no listed transport, give ["none"].
         */
        @JvmStatic
        fun describeCapabilities(caps: NetworkCapabilities?): List<String> =
            NAMES.filterKeys { caps?.hasTransport(it) == true }.values.toList().ifEmpty { listOf("none") }
    }
}
