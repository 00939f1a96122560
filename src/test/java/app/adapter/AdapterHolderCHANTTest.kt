package app.adapter

import methodchannel.MethodCall
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class AdapterHolderCHANTTest {
    @Test fun check() {
        val r = app.worker.ChantResult()
        val h = AdapterHolder(support.ConnectivityChecker(RuntimeEnvironment.getApplication().getSystemService("connectivity")), 1)
        h.onMethodCall(MethodCall("check", null), r)
        h.onMethodCall(MethodCall("x", null), r)
        assertEquals(listOf(listOf("mobile"), "NI"), r.l)
    }
}
