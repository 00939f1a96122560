/*
 * Checks that a new UriSource holds the same Uri instance and starts with no listeners, an empty
 * bundle, zero retries and no items.
 */
package media.source

import android.net.Uri
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UriSourceTest {
    @Test fun create() {
        val u = Uri.parse("a://b")
        val s = UriSource(u)
        assertTrue(s.uri === u && s.callbacks.listeners.isEmpty() && s.bundleSource.toBundle().isEmpty && s.retryCount == 0 && s.items == null)
    }
}
