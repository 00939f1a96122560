package stubs

import drm.DrmPlugin

/** The plugin used when the platform has no DRM for a scheme: every request fails, release does nothing. */
class MissingDrmPlugin(@JvmField val kind: Int) : DrmPlugin {
    override fun requestProvision() = throw IllegalStateException()

    override fun provideProvisionResponse(response: ByteArray) = throw IllegalStateException()

    override fun release() {}
}
