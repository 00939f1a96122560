package app.dispatch

import android.content.pm.*
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableUITTest {
    val ctx = RuntimeEnvironment.getApplication()

    class C : support.Callbacks() {
        var t: Throwable? = null; var th: Thread? = null; val l = CountDownLatch(1)
        override fun onLoaded(r: Any?) {}
        override fun onFailed(t: Throwable?) { this.t = t; th = Thread.currentThread(); l.countDown() }
    }

    fun load() = C().also {
        val e = ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
        DispatchRunnable(emoji.FontRequestLoader(ctx), it, e, 2).run()
        assertTrue(it.l.await(5, TimeUnit.SECONDS) && e.awaitTermination(5, TimeUnit.SECONDS))
    }

    @Test fun emoji() {
        val c = load(); assertEquals("EmojiCompat font provider not available on this device.", c.t!!.message)
        val i = ProviderInfo().apply { authority = "f"; packageName = "p"; applicationInfo = ApplicationInfo().apply { flags = 1 } }
        val pm = Shadows.shadowOf(ctx.packageManager); pm.installPackage(PackageInfo().apply { packageName = "p" })
        pm.addResolveInfoForIntent(android.content.Intent("androidx.content.action.LOAD_EMOJI_FONT"), ResolveInfo().apply { providerInfo = i })
        val d = load(); assertTrue(d.t!!.message != c.t!!.message && d.th != Thread.currentThread())
    }

    @Test fun transition() {
        val g = FrameLayout(ctx); val v = View(ctx); g.addView(v); g.startViewTransition(v); g.removeView(v)
        assertSame(g, v.parent); DispatchRunnable(g, v, androidx.fragment.app.f_2(1), 3).run(); assertNull(v.parent)
    }
}
