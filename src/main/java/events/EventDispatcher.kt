package events

import android.os.Handler
import app.dispatch.CallbackRunnable
import app.dispatch.DispatchRunnable
import app.dispatch.MediaLoadData
import app.dispatch.MediaPeriodId
import app.dispatch.MediaSourceEventListener

/** Media-source event dispatcher of one window and period: posts each event to every listener on its handler. */
class EventDispatcher(@JvmField val windowIndex: Int, @JvmField val mediaPeriodId: MediaPeriodId?) {
    @JvmField val listeners = ArrayList<Pair<Handler, MediaSourceEventListener>>()

    fun addEventListener(handler: Handler, listener: MediaSourceEventListener) {
        listeners.add(handler to listener)
    }

    fun upstreamDiscarded(data: MediaLoadData?) {
        for ((h, l) in listeners) h.post(CallbackRunnable(this, l, mediaPeriodId, data, 0))
    }

    fun downstreamFormatChanged(data: MediaLoadData?) {
        for ((h, l) in listeners) h.post(DispatchRunnable(this, l, data, 0))
    }
}
