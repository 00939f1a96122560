package app.subtitles

import android.graphics.Bitmap
import caching.*
import constraints.*
import decoding.BufferedStream
import digest.DigestHolder
import java.io.*
import java.security.MessageDigest
import keys.ObjectKey
import maps.ArrayBackedMap
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocaleStoreGLIDETTest {
    @Test fun hash() {
        val s = LocaleStore(19); val k = ObjectKey("abc")
        val h = DigestHolder(MessageDigest.getInstance("SHA-256")); (s.extra as ObjectPool).release(h)
        val x = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"
        assertEquals(x, s.getOrComputeHash(k))
        assertSame(h, (s.extra as ObjectPool).acquire())
        val c = s.store as BoundedCache<Any, Any>
        assertEquals(x, c[k]); c[k] = "y"
        assertEquals("y", s.getOrComputeHash(k))
    }

    @Test fun putForClasses() {
        val s = LocaleStore(0); val l = listOf(1)
        s.putForClasses(Int::class.java, String::class.java, Long::class.java, l)
        assertSame(l, (s.extra as ArrayBackedMap<Any, Any?>)[ClassTripleKey(Int::class.java, String::class.java, Long::class.java)])
    }

    @Test fun decodeCallbacks() {
        LocaleStore(BufferedStream("a".byteInputStream(), 16), null).apply { reset(); assertEquals(16, (store as BufferedStream).markLimit) }
        val bad = ExceptionRecordingStream(object : InputStream() { override fun read(): Int = throw IOException("x") })
        val bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); val got = ArrayList<Bitmap>()
        LocaleStore(null, ExceptionRecordingStream("a".byteInputStream())).onDecoded(bm) { got.add(it) }
        assertTrue(got.isEmpty())
        bad.read()
        try { LocaleStore(null, bad).onDecoded(bm) { got.add(it) }; fail() } catch (e: IOException) { assertEquals("x", e.message) }
        assertEquals(listOf(bm), got)
    }

    @Test fun constraints() {
        val s = LocaleStore(SizeConstraint(1f, 2.5f, 3f, 4f), DurationConstraint(5, 6))
        assertArrayEquals(arrayOf("1", "2", "3", "4"), s.getSizeStrings())
        assertArrayEquals(arrayOf("5", "6"), s.getDurationStrings())
        val e = LocaleStore(null as Any?, null as Any?)
        assertThrows(UninitializedPropertyAccessException::class.java) { e.getSizeStrings() }
        assertThrows(UninitializedPropertyAccessException::class.java) { e.getDurationStrings() }
    }
}
