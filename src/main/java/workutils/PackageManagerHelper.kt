/*
 * Switches one app component between enabled and disabled through the package manager with
 * DONT_KILL_APP, and the !! throws NullPointerException when context is null.
 */
package workutils

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

object PackageManagerHelper {
    @JvmStatic
    fun setComponentEnabled(context: Context?, cls: Class<*>, enabled: Boolean) {
        context!!.packageManager.setComponentEnabledSetting(ComponentName(context, cls),
            if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP)
    }
}
