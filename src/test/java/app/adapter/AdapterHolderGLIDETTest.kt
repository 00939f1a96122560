package app.adapter

import android.net.Uri
import encode.EncoderOptions
import java.io.*
import loader.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.pm.PackageInfo
import support.BufferPool
import values.*

@RunWith(RobolectricTestRunner::class)
class AdapterHolderGLIDETTest {
    val ctx = RuntimeEnvironment.getApplication()
    val f = MultiLoaderFactory()
    fun DataModelLoader.read(m: Any) = (buildFetcher(m, 1, 1)!!.loadData() as InputStream).readBytes()
    fun tmp(s: String) = File.createTempFile("tmp", null).apply { writeText(s) }

    @Test fun cachingLoader() {
        val h = AdapterHolder(4)
        val u = tmp("abc").toURI().toString()
        val l = h.createModelLoader(f)
        assertTrue(l.handles(u)); assertFalse(l.handles("x"))
        assertEquals("abc", String(l.read(u)))
        assertEquals(1, (h.value as LoaderModelCache).size)
    }

    @Test fun assetLoader() {
        val l = AdapterHolder(ctx.assets, 3).createModelLoader(f)
        val p = ctx.assets.list("images")!![0]
        val u = Uri.parse("file:///android_asset/images/$p")
        assertTrue(l.handles(u))
        assertArrayEquals(ctx.assets.open("images/$p").readBytes(), l.read(u))
    }

    @Test fun uriLoaders() {
        val cr = AdapterHolder(ctx.contentResolver, 1)
        val u = Uri.fromFile(tmp("xyz"))
        assertEquals("xyz", String(cr.createModelLoader(f).read(u)))
        f.append(Uri::class.java, InputStream::class.java, cr)
        shadowOf(ctx.packageManager).installPackage(PackageInfo().apply { packageName = "android" })
        val id = android.R.drawable.ic_delete
        val l = AdapterHolder(ctx.resources, 5).createModelLoader(f)
        assertTrue(l.handles(id))
        assertArrayEquals(ctx.resources.openRawResource(id).readBytes(), l.read(id))
    }

    @Test fun encode() {
        val p = BufferPool(); val b = ByteArray(65536); p.put(b)
        val h = AdapterHolder(p, 0); val o = EncoderOptions(); val t = tmp("")
        assertTrue(h.encodeStreamToFile(ByteArrayInputStream("hi".toByteArray()), t, o))
        assertEquals("hi", t.readText())
        assertSame(b, p.get(1, ByteArray::class.java)); p.put(b)
        val bad = object : InputStream() { override fun read(): Int = throw IOException() }
        assertFalse(h.encodeStreamToFile(bad, t, o))
        assertSame(b, p.get(1, ByteArray::class.java))
    }

    @Test fun unwrap() {
        val v = object : ProvidedValue {}
        assertSame(v, AdapterHolder(v, 0).unwrap())
        assertSame(v, (AdapterHolder(AdapterHolder(v, 0), 9).unwrap() as ValueWrapper).value)
    }
}
