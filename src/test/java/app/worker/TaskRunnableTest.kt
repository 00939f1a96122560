/*
 * Tests TaskRunnable in each of its constructor forms: secure-storage method calls, callables and
 * async tasks posted to a handler, bridge requests, starting queued work, and constraint proxy
 * toggling. RecordingResult flattens every method result into one list, so a test can read the
 * first entry.
 */
package app.worker

import android.content.BroadcastReceiver.PendingResult
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.os.*
import androidx.work.impl.background.systemalarm.ConstraintProxy.*
import app.subtitles.*
import bridge.*
import methodchannel.*
import model.WorkSpecRecord
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBroadcastPendingResult
import securestorage.SecureStoragePlugin
import workimpl.Processor

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    @Test fun storage() {
        val x = RuntimeEnvironment.getApplication()
        var p = SecureStoragePlugin(x)
        // Runs one storage call and returns its first recorded entry: a success value, an error
        // code or NI.
        fun c(m: String, k: String? = "k", v: Any? = null, e: String = "") = RecordingResult().also {
            TaskRunnable(p, MethodCall(m, mapOf("options" to mapOf("resetOnError" to e), "key" to k, "value" to v)), it, 1).run()
        }.l[0]
        c("write", "j", "w")
        assertEquals(listOf(null, "null"), listOf(c("write", v = "v"), c("write")))
        // A new plugin instance still reads what the old one wrote.
        p = SecureStoragePlugin(x)
        // An unknown method gives NI; writing an Int fails, and with resetOnError true the data is
        // reset, so j is gone afterwards.
        assertEquals(listOf("v", null, mapOf("k" to "v", "j" to "w"), null, false, true, "NI", "Exception encountered", "Data has been reset", false),
            listOf(c("read"), c("read", "x"), c("readAll"), c("delete"), c("containsKey"), c("containsKey", "j"), c("f"),
                c("write", v = 1), c("write", v = 1, e = "true"), c("containsKey", "j")))
        c("write", v = "v")
        c("deleteAll")
        assertEquals(mapOf<Any, Any>(), c("readAll"))
        // A context whose preferences cannot be opened makes read report the generic error.
        p = SecureStoragePlugin(object : ContextWrapper(x) {
            override fun getSharedPreferences(n: String?, m: Int): SharedPreferences = throw java.io.FileNotFoundException(n)
        })
        assertEquals("Exception encountered", c("read"))
    }

    @Test fun tasks() {
        var o: Any? = null
        val h = Handler(Looper.getMainLooper())
        val t = TaskRunnable()
        t.arg1 = java.util.concurrent.Callable { 7 }
        t.arg2 = ReplyConsumer { o = it }
        t.arg3 = h
        // Both results reach o only after the main looper idles, callable first: 7, then p.
        t.run()
        TaskRunnable(object : com.adjust.sdk.scheduler.AsyncTaskExecutor<Any?, Any?>() {
            override fun doInBackground(params: Array<Any?>?) = params!![0]
            override fun onPostExecute(result: Any?) { o = "$o$result" }
        }, arrayOf("p"), h).run()
        Shadows.shadowOf(h.looper).idle()
        assertEquals("7p", o)
        val r = RecordingResult()
        // The request runs while BridgeHandler.LOCK is held, and then the call succeeds with null.
        TaskRunnable(BridgeHandler(), BridgeRequest { o = Thread.holdsLock(BridgeHandler.LOCK) }, r, 2).run()
        assertEquals(listOf(true, null), listOf(o) + r.l)
    }
    @Test fun start() {
        val db = workDb(WORK_W)
        // Runnable::run makes the processor's executor run work inline.
        TaskRunnable(Processor(db, Runnable::run), workTok, null).run()
        assertEquals(2, WorkSpecRecord.query(db, "id='w'")[0].state)
    }

    @Test fun proxies() {
        val c = RuntimeEnvironment.getApplication()
        val (r, r2) = List(2) { PendingResult(0, null, null, 0, false, false, null, 0, 0) }
        val done = { x: PendingResult -> Shadow.extract<ShadowBroadcastPendingResult>(x).future.isDone }
        val i = Intent().putExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", true).putExtra("KEY_NETWORK_STATE_PROXY_ENABLED", true)
        // The intent's two proxy flags decide which receivers are enabled.
        TaskRunnable(i, c, r).run()
        // 1 enabled, 2 disabled
        assertEquals(listOf(1, 2, 2, 1), listOf(BatteryNotLowProxy::class.java, BatteryChargingProxy::class.java,
            StorageNotLowProxy::class.java, NetworkStateProxy::class.java).map { c.packageManager.getComponentEnabledSetting(ComponentName(c, it)) })
        assertTrue(done(r))
        // Even when a null intent throws, the pending result is finished.
        assertThrows(NullPointerException::class.java) { TaskRunnable(null, c, r2).run() }
        assertTrue(done(r2))
    }
}

/**
 * success adds one entry, error adds three (code, message, details), and notImplemented adds the
 * string NI.
 */
class RecordingResult : MethodResult {
    val l = ArrayList<Any?>()
    override fun success(result: Any?) { l += result }
    override fun error(code: String?, message: String?, details: Any?) { l.addAll(listOf(code, message, details)) }
    override fun notImplemented() { l += "NI" }
}
