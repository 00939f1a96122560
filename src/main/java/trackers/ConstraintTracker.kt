/*
 * Reads one device condition when asked and returns it. Battery and storage states come from the
 * sticky broadcast that registerReceiver returns when given a null receiver. Network state comes
 * from the capabilities of the active network. BatteryTracker fixes the kind to battery-not-low.
 */
package trackers

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager

/** Reads one system state. Kind 0: charging, 1: battery not low, 2: storage not low, 3: [NetworkState]. */
open class ConstraintTracker(@JvmField val context: Context, @JvmField val kind: Int) : h2.f_2() {
    fun readState(): Any? {
        e = when (kind) {
            0, 1 -> {
                val i = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                val status = i?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
                if (kind == 0) {
                    status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
                } else {
                    // Battery-not-low is true when there is no broadcast or the status is unknown.
                    // Otherwise level over scale must exceed 0.15, e.g. 15/100 gives false and
                    // 16/100 gives true.
                    i == null || status == BatteryManager.BATTERY_STATUS_UNKNOWN ||
                        i.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / i.getIntExtra(BatteryManager.EXTRA_SCALE, -1).toFloat() > 0.15f
                }
            }
            2 -> {
                val filter = IntentFilter(Intent.ACTION_DEVICE_STORAGE_OK)
                filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW)
                // The action of the last sticky broadcast tells the storage state; no broadcast
                // counts as not low.
                context.registerReceiver(null, filter)?.action != Intent.ACTION_DEVICE_STORAGE_LOW
            }
            else -> {
                val cm = context.getSystemService(ConnectivityManager::class.java)!!
                val caps = cm.getNetworkCapabilities(cm.activeNetwork)
                NetworkState(caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true,
                    cm.isActiveNetworkMetered, caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING) == true)
            }
        }
        return e
    }
}

class BatteryTracker(context: Context) : ConstraintTracker(context, 1)

class NetworkState(@JvmField val connected: Boolean, @JvmField val metered: Boolean, @JvmField val notRoaming: Boolean)
