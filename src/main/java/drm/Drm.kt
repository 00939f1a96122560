package drm

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.dispatch.DispatchRunnable
import app.dispatch.MediaPeriodId
import java.util.UUID

interface DrmEventListener {
    fun onDrmSessionManagerError(windowIndex: Int, mediaPeriodId: MediaPeriodId?, error: Exception?)
}

/** DRM event dispatcher of one window and period; release() drops its listeners. */
open class Releasable(@JvmField val windowIndex: Int, @JvmField val mediaPeriodId: MediaPeriodId?) {
    @JvmField val listeners = ArrayList<Pair<Handler, DrmEventListener>>()

    fun addEventListener(handler: Handler, listener: DrmEventListener) {
        listeners.add(handler to listener)
    }

    fun drmSessionManagerError(error: Exception?) {
        for ((h, l) in listeners) h.post(DispatchRunnable(this, l, error, 11))
    }

    open fun release() = listeners.clear()
}

interface DrmManager {
    fun release()
}

fun interface DrmFactory {
    fun createPlugin(uuid: UUID): DrmPlugin
}

class ProvisionRequest(@JvmField val data: ByteArray, @JvmField val defaultUrl: String)

interface DrmPlugin : DrmManager {
    fun requestProvision(): ProvisionRequest
    fun provideProvisionResponse(response: ByteArray)
}

class DrmException(cause: Throwable?) : Exception(cause)

/** DRM plugin over the platform's MediaDrm; the constructor fails for a scheme the platform does not support. */
class FrameworkDrmPlugin @Throws(UnsupportedSchemeException::class) constructor(@JvmField val uuid: UUID) : DrmPlugin {
    @JvmField val mediaDrm = MediaDrm(uuid)

    override fun requestProvision() = mediaDrm.provisionRequest.let { ProvisionRequest(it.data, it.defaultUrl) }

    override fun provideProvisionResponse(response: ByteArray) {
        mediaDrm.provideProvisionResponse(response)
    }

    override fun release() = mediaDrm.close()
}

/** A provisioning request as the session's handler receives it in Message.obj. */
class RequestTask(@JvmField val taskId: Long, @JvmField val allowRetry: Boolean, @JvmField val startTimeMs: Long, @JvmField val request: Any?)

/**
 * A DRM session. Its handler runs a provisioning request through [provisioner] (which fetches the response)
 * and hands the response to [mediaDrm]; state is 2 while opening, 3 once provisioned, 1 after an error.
 */
class DrmSession(@JvmField val mediaDrm: DrmPlugin, looper: Looper, @JvmField val provisioner: (ProvisionRequest) -> ByteArray) {
    @JvmField var currentProvisionRequest: ProvisionRequest? = null
    @JvmField var state = 2
    @JvmField var errorSource = 0
    @JvmField var error: Exception? = null
    @JvmField val requestHandler: Handler = object : Handler(looper) {
        override fun handleMessage(msg: Message) {
            val request = (msg.obj as RequestTask).request as ProvisionRequest
            try {
                val response = provisioner(request)
                if (request !== currentProvisionRequest) return
                currentProvisionRequest = null
                mediaDrm.provideProvisionResponse(response)
                state = 3
            } catch (e: Exception) {
                fail(3, e)
            }
        }
    }

    fun fail(errorSource: Int, error: Exception?) {
        this.errorSource = errorSource
        this.error = error
        state = 1
    }
}
