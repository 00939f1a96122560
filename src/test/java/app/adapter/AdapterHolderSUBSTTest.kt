package app.adapter

import app.subtitles.fmtS
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdapterHolderSUBSTTest {
    @Test fun imageFlags() {
        val h = AdapterHolder(12)
        assertEquals(listOf(4, 4, 4, 4, 4, 1, 0), "jpeg png webp bmp heif gif".split(" ").map { "image/$it" }.plus("video/mp4").map { h.getImageTypeFlags(fmtS(it)) })
    }
}
