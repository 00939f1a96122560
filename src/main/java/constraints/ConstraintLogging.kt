/*
 * Holds the log tag for constraint tracking and maps each controller's type to a display name by
 * indexing NAMES, so the type must be between 0 and 6.
 */
package constraints

import controllers.WorkConstraintController

object ConstraintLogging {
    const val TAG = "WorkConstraintsTracker"
}

object ControllerNames {
    private val NAMES = arrayOf("BatteryChargingController", "BatteryNotLowController", "NetworkConnectedController",
        "NetworkUnmeteredController", "StorageNotLowController", "NetworkMeteredController", "NetworkNotRoamingController")

    @JvmField val FORMATTER: (WorkConstraintController) -> CharSequence = { NAMES[it.type] }
}
