package app.subtitles

import android.os.Looper
import drm.*
import extractor.TrackStore
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ts.TrackIdGenerator

@RunWith(RobolectricTestRunner::class)
class LocaleStoreSUBSTTest {
    @Test fun createTracks() {
        val o = TrackStore()
        LocaleStore(CCS).createTracks(o, TrackIdGenerator(1, 5, 2))
        assertEquals(listOf("1/5", "x"), o.tracks.values.map { it.trackFormat!!.id })
        val f = o.tracks[7]!!.trackFormat!!
        assertEquals("application/cea-708 8 2", "${f.sampleMimeType} ${f.roleFlags} ${f.accessibilityChannel}")
        iaeS { LocaleStore(listOf(fmtS("text/vtt"))).createTracks(o, TrackIdGenerator(1, 9, 1)) }
    }

    @Test fun provisioning() {
        val got = ArrayList<Any>()
        val p = object : DrmPlugin {
            override fun requestProvision() = ProvisionRequest(byteArrayOf(1), "u").also { got.add(it) }
            override fun provideProvisionResponse(response: ByteArray) { got.add(response[0]) }
            override fun release() {}
        }
        val (a, b, c) = List(3) { DrmSession(p, Looper.getMainLooper()) { byteArrayOf(9) } }
        val st = LocaleStore(18)
        st.enqueue(a)
        st.enqueue(b)
        assertEquals(got, listOf(a.currentProvisionRequest))
        assertTrue(a.requestHandler.hasMessages(0) && !b.requestHandler.hasMessages(0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(9.toByte(), got[1])
        assertEquals(3, a.state)
        val e = Exception()
        st.failAll(e, true)
        assertTrue(listOf(a, b).all { it.errorSource == 1 && it.error === e && it.state == 1 })
        st.enqueue(c)
        st.failAll(null, false)
        assertEquals(listOf(3, 1, 3), listOf(got.size, a.errorSource, c.errorSource))
    }
}
