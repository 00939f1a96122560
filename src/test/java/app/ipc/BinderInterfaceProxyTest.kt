/*
 * Robolectric tests for BinderInterfaceProxy over a local Binder, plus checks of small holders,
 * version helpers and value classes. The binder enforces the interface token D on every call. It
 * replies 7 to code 1 and writes an IllegalStateException for any other code, which the proxy
 * rethrows with its message.
 */
package app.ipc

import android.os.*
import app.subtitles.Preference
import app.version.SdkVersion
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.*

@RunWith(RobolectricTestRunner::class)
class BinderInterfaceProxyTest {
    @Test fun transact() {
        val b = object : Binder() {
            override fun onTransact(c: Int, d: Parcel, r: Parcel?, f: Int) = true.also {
                d.enforceInterface("D")
                if (c == 1) r!!.run { writeNoException(); writeInt(7) } else r!!.writeException(IllegalStateException("no"))
            }
        }
        val p = object : BinderInterfaceProxy(b, "D", 0) {}; assertSame(b, p.asBinder())
        fun t(c: Int) = p.transactAndReadException(p.obtainAndWriteInterfaceToken(), c)
        assertEquals(7, t(1).readInt()); assertEquals("no", assertThrows(IllegalStateException::class.java) { t(2) }.message)
    }

    // isAtLeastCodename is true for s against T but false for S against REL and for U against T.
    // The message and Preference classes compare by value. Preference("a", null) hashes to 3007,
    // which is 31 times 97, the hash of "a", plus 0 for the null value.
    @Test fun holders() {
        assertEquals(33554432, PendingIntentFlags.MUTABLE_FLAG); assertSame(DefaultHolder.instance, DefaultHolder.instances[0])
        assertTrue(SdkVersion.isTiramisuOrLater() && SdkVersion.isAtLeastCodename("s", "T"))
        assertFalse(SdkVersion.isAtLeastCodename("S", "REL") || SdkVersion.isAtLeastCodename("U", "T"))
        assertTrue(ComponentFactory.FACTORY.invoke() is Component && ConstantsHolder.defaultValue === DefaultValues.DEFAULT)
        for (m in listOf<(Boolean?) -> Any>(::ToggleMessage, ::EnabledStatusMessage)) assertTrue(m(null) == m(null) && m(true) != m(false))
        val p = Preference("a", null)
        assertTrue(p == Preference("a", null) && p != Preference("a", 1) && p != Preference("b", null))
        assertEquals("ToggleMessage(enable=true) IsEnabledMessage(enabled=null) 3007 Preference(key=a, value=null)",
            "${ToggleMessage(true)} ${EnabledStatusMessage(null)} ${p.hashCode()} $p")
    }
}
