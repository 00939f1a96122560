package app.subtitles

import android.animation.*
import android.graphics.Typeface
import android.os.*
import android.util.LongSparseArray
import android.view.MotionEvent
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.PriorityQueue

@RunWith(RobolectricTestRunner::class)
class LocaleStoreUITTest {
    @Test fun poll() {
        val s = LocaleStore(10); val a = MotionEvent.obtain(0, 0, 0, 0f, 0f, 0); val b = MotionEvent.obtain(a)
        val m = s.store as LongSparseArray<MotionEvent>; val q = s.extra as PriorityQueue<Long>
        m.put(1, a); m.put(2, b); q.addAll(listOf(1L, 2L))
        assertSame(b, s.pollEvent(input.TrackedEvent(2))); assertTrue(m.size() == 0 && q.isEmpty())
    }

    @Test fun post() {
        val got = ArrayList<Any?>()
        val s = LocaleStore(object : callbacks.FontCallback {
            override fun onTypefaceRetrieved(t: Typeface?) { got.add(t) }
            override fun onTypefaceRequestFailed(r: Int) { got.add(r) }
        }, Handler(Looper.getMainLooper()))
        s.postResult(fonts.FontResult(Typeface.DEFAULT, 0)); s.postResult(fonts.FontResult(null, 3))
        shadowOf(Looper.getMainLooper()).idle(); assertEquals(listOf(Typeface.DEFAULT, 3), got)
    }

    @Test fun anim() {
        val a = ValueAnimator(); assertEquals(listOf(a), (LocaleStore(a).extra as AnimatorSet).childAnimations)
        val n = android.view.animation.AlphaAnimation(0f, 1f); assertSame(n, LocaleStore(n).store)
    }
}
