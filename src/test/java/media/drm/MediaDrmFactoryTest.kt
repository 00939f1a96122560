/*
 * Tests MediaDrmFactory. With the NoDrm shadow making the MediaDrm constructor throw
 * UnsupportedSchemeException, createPlugin falls back to MissingDrmPlugin and logs once; otherwise
 * it wraps the UUID in a FrameworkDrmPlugin. Factories built with 0 or 1 also release a
 * Releasable, unwrap a MediaResponse and read a PlayerState's info.
 */
package media.drm

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.os.Looper
import drm.FrameworkDrmPlugin
import drm.Releasable
import java.util.UUID
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog
import player.*
import responses.MediaResponse
import stubs.MissingDrmPlugin

@RunWith(RobolectricTestRunner::class)
class MediaDrmFactoryTest {
    val u = UUID(1, 2)

    @Config(shadows = [NoDrm::class])
    @Test fun missing() {
        assertTrue(MediaDrmFactory(0).createPlugin(u) is MissingDrmPlugin)
        assertEquals(1, ShadowLog.getLogsForTag("FrameworkMediaDrm").size)
    }

    @Test fun jobs() {
        assertEquals(u, (MediaDrmFactory(0).createPlugin(u) as FrameworkDrmPlugin).uuid)
        var n = 0
        // accept releases what it is given, exactly once.
        MediaDrmFactory(0).accept(object : Releasable(0, null) { override fun release() { n++ } })
        assertEquals(1, n)
        assertEquals(listOf("p"), MediaDrmFactory(0).apply(MediaResponse("p")))
        val s = PlayerState(Looper.getMainLooper(), PlayerInfo(listOf(1, "a")))
        assertEquals(listOf(1, "a"), MediaDrmFactory(1).apply(s))
        MediaDrmFactory(1).release()
    }
}

@Implements(MediaDrm::class)
class NoDrm {
    /**
     * Replaces MediaDrm's constructor so creating one fails with UnsupportedSchemeException.
     */
    @Implementation fun __constructor__(u: UUID): Unit = throw UnsupportedSchemeException("")
}
