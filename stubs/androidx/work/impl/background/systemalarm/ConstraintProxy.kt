// Stand-in for WorkManager's constraint proxy receivers, enabled while work waits on a constraint.
package androidx.work.impl.background.systemalarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Only wakes the app; the schedulers read the constraint state again. */
abstract class ConstraintProxy : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {}

    class BatteryChargingProxy : ConstraintProxy()
    class BatteryNotLowProxy : ConstraintProxy()
    class StorageNotLowProxy : ConstraintProxy()
    class NetworkStateProxy : ConstraintProxy()
}
