package app.subtitles

import channel.*
import com.adjust.sdk.flutter.AdjustSdk
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class SubtitleHandlerCHANTTest {
    @Test fun run() {
        var o: Any? = null
        val s = SubtitleHandler(arrayListOf<Any?>("a"), Reply { o = it })
        s.sendReply(arrayListOf("r"))
        assertEquals(listOf(listOf("r"), "a"), o)
        s.sendEvent(messages.ApiError("c", "m", 1))
        assertEquals(listOf("c", "m", 1), o)
        val m = f4.DartExecutor()
        SubtitleHandler(m, 15)
        SubtitleHandler(m, 0)
        for ((n, c) in mapOf("flutter/textinput" to JsonCodec.INSTANCE, "flutter/platform_views_2" to StandardCodec.INSTANCE)) {
            m.send(n, c.encodeMethodCall(methodchannel.MethodCall("x", 1))) { o = it }
            assertNull(o)
            m.send(n, java.nio.ByteBuffer.wrap(byteArrayOf(99))) { o = it }
            assertNotNull(o)
        }
        assertEquals(mapOf("text" to "t", "selectionBase" to 1, "selectionExtent" to 2, "composingBase" to 3, "composingExtent" to 4),
            SubtitleHandler.createTextEditingState(1, 2, 3, 4, "t"))
        val k = requests.RequestKey(1)
        val q = hashMapOf<Any?, Any?>(k to 1, 2 to 2)
        SubtitleHandler(k, android.support.v4.media.session.p_2(q)).onComplete(com.google.android.gms.tasks.Task())
        assertEquals(setOf(2), q.keys)
        m.setMessageHandler("a") { b, _ -> o = StandardCodec.INSTANCE.decodeMethodCall(b).let { listOf(it.method, it.arguments) } }
        val f = com.adjust.sdk.AdjustSessionFailure().apply { message = "m"; adid = "i"; jsonResponse = org.json.JSONObject() }
        SubtitleHandler("f", AdjustSdk(CallChannel(m, "a", StandardCodec.INSTANCE, null))).onSessionTrackingFailed(f)
        assertEquals(listOf("f", mapOf("message" to "m", "timestamp" to null, "adid" to "i", "willRetry" to "false", "jsonResponse" to "{}")), o)
        o = null
        SubtitleHandler("f", AdjustSdk(null)).onSessionTrackingFailed(f)
        assertNull(o)
    }
}
