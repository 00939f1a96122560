package app.adapter

import android.media.AudioAttributes
import media.AudioAttributesSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdapterHolderPLAYTTest {
    @Test fun audioAttributes() {
        val a = AdapterHolder(AudioAttributesSpec(AudioAttributes.CONTENT_TYPE_MOVIE)).value as AudioAttributes
        assertEquals(listOf(3, 1, 0, 1, 0), listOf(a.contentType, a.usage, a.flags, a.allowedCapturePolicy, a.spatializationBehavior))
    }
}
