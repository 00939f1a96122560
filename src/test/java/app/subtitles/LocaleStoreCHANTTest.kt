package app.subtitles

import channel.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class LocaleStoreCHANTTest {
    @Test fun replies() {
        var o: Any? = null
        val s = LocaleStore(arrayListOf<Any?>("a"), Reply { o = it })
        s.onResult(arrayListOf("r"))
        assertEquals(listOf(listOf("r"), "a"), o)
        s.onFailure(messages.ApiError("c", "m", 1))
        assertEquals(listOf("c", "m", 1), o)
        val c = StandardCodec.INSTANCE
        val b = LocaleStore(TaskChannel("n", c), MessageHandler { m, r -> r.reply("$m!" + 1 / (m as Int)) })
        b.onBinaryMessage(c.encodeMessage(1)) { o = c.decodeMessage(it) }
        assertEquals("1!1", o)
        b.onBinaryMessage(c.encodeMessage(0)) { o = it }
        assertNull(o)
    }
}
