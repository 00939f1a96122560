package model

import android.os.Handler
import android.util.Pair
import app.dispatch.DispatchRunnable
import app.dispatch.MediaPeriodId
import drm.DrmEventListener

/** Listens to one child source of a MediaSourceList (the owner) and forwards its DRM errors to the owner's analytics. */
class ForwardingListener(@JvmField val owner: Any?, @JvmField val handler: Handler) : DrmEventListener {
    override fun onDrmSessionManagerError(windowIndex: Int, mediaPeriodId: MediaPeriodId?, error: Exception?) {
        handler.post(DispatchRunnable(this, Pair(windowIndex, mediaPeriodId), error, 9))
    }
}
