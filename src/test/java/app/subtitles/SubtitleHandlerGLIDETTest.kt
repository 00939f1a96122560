package app.subtitles

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubtitleHandlerGLIDETTest {
    @Test fun cachedMap() {
        val s = SubtitleHandler(12); val h = s.holder as HashMap<Any, Any>
        h["a"] = 1
        val m = s.getCachedMap() as MutableMap<Any, Any>
        h["b"] = 2
        assertEquals(mapOf("a" to 1), m); assertSame(m, s.getCachedMap())
        assertThrows(UnsupportedOperationException::class.java) { m["c"] = 3 }
    }
}
