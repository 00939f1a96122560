// Stand-in for the attribution SDK's activity handler, config and session-failure types.
package com.adjust.sdk

import org.json.JSONObject

/**
 * Empty in this stub, while the SDK's AdjustConfig is built from a context, an app token and an
 * environment.
 */
class AdjustConfig

class AdjustThirdPartySharing

class AdjustSessionFailure {
    @JvmField var message: String? = null
    @JvmField var timestamp: String? = null
    @JvmField var adid: String? = null
    @JvmField var willRetry = false
    @JvmField var jsonResponse: JSONObject? = null
}

fun interface OnSessionTrackingFailedListener {
    fun onSessionTrackingFailed(failure: AdjustSessionFailure)
}

class ActivityHandler {
    @JvmField var config: AdjustConfig? = null
    @JvmField val sharings = ArrayList<AdjustThirdPartySharing?>()

    companion object {
        @JvmStatic fun U(sharing: AdjustThirdPartySharing?, handler: ActivityHandler?) { handler?.sharings?.add(sharing) }
        @JvmStatic fun g(handler: ActivityHandler?, config: AdjustConfig?) { handler?.config = config }
    }
}
