/*
 * Robolectric test that connects AppLocaleManager to a LocaleStore on a DartExecutor. It checks
 * the setLocale call sent on flutter/localization when the configuration's locales change.
 */
package app.locale

import android.content.res.Configuration
import android.os.LocaleList
import channel.JsonCodec
import java.util.Locale
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class AppLocaleManagerTest {
    // Each locale is flattened to language, country, script and variant. en-US gives en, US and
    // two empty strings, and zh-Hant-TW gives zh, TW, Hant and an empty variant. parseLocale also
    // accepts an underscore, turning en_GB into English with country GB.
    @Test fun locales() {
        val m = f4.DartExecutor()
        val s = channels.LocaleStore(m)
        val a = AppLocaleManager(RuntimeEnvironment.getApplication(), s)
        assertTrue(s.listener is handlers.ListenerAdapter)
        var o: Any? = null
        m.setMessageHandler("flutter/localization") { b, _ -> o = JsonCodec.INSTANCE.decodeMethodCall(b).let { listOf(it.method, it.arguments) } }
        val zh = AppLocaleManager.parseLocale("zh-Hant-TW")
        a.updateLocales(Configuration().apply { setLocales(LocaleList(Locale("en", "US"), zh)) })
        assertEquals(listOf("setLocale", listOf("en", "US", "", "", "zh", "TW", "Hant", "")), o)
        assertEquals(Locale("en", "GB"), AppLocaleManager.parseLocale("en_GB"))
    }
}
