/*
 * Decides, for each constraint type, whether a work spec asks for that constraint and whether a
 * tracker state fails it. hasConstraint reads the spec's flags or its required network type.
 * isConstrained treats a NetworkState as failing when it is disconnected, or when its metered or
 * roaming state does not suit the type. Any other state fails unless it is exactly true.
 */
package controllers

import model.WorkSpecRecord
import trackers.BatteryTracker
import trackers.ConstraintTracker
import trackers.NetworkState

/**
 * Checks one constraint against its tracker's state. Type 0: charging, 1: battery not low,
 * 2: connected, 3: unmetered, 4: storage not low, 5: metered, 6: not roaming.
 */
abstract class WorkConstraintController(@JvmField val tracker: ConstraintTracker, @JvmField val type: Int) {
    fun hasConstraint(spec: WorkSpecRecord) = when (type) {
        0 -> spec.requiresCharging
        1 -> spec.requiresBatteryNotLow
        4 -> spec.requiresStorageNotLow
        2 -> spec.requiredNetworkType == 1
        3 -> spec.requiredNetworkType == 2
        5 -> spec.requiredNetworkType == 4
        else -> spec.requiredNetworkType == 3
    }

    fun isConstrained(state: Any?): Boolean {
        if (state !is NetworkState) return state != true
        return !state.connected || when (type) {
            3 -> state.metered
            5 -> !state.metered
            6 -> !state.notRoaming
            else -> false
        }
    }
}

open class TrackerConstraintController(tracker: ConstraintTracker, type: Int) : WorkConstraintController(tracker, type) {
    constructor(tracker: BatteryTracker) : this(tracker, 1)
}

class NetworkMeteredController(tracker: ConstraintTracker) : TrackerConstraintController(tracker, 5)

class NetworkRoamingController(tracker: ConstraintTracker) : TrackerConstraintController(tracker, 6)
