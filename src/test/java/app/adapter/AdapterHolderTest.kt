/*
 * Robolectric tests for AdapterHolder, which is built here around many kinds of values, often with
 * an extra integer, and then used through the calls that value supports. Most tests build a fresh
 * holder, call one or two methods, and compare the result or the holder's value against
 * Robolectric shadows, temp files or the small fakes declared in the class. JUnit creates a new
 * test object for each test, so the fields f, ctx and wl are per-test instances. Anything appended
 * to the factory in one test therefore does not carry over to another. The nested classes P and W
 * are the provider and window-listener fakes the tests use.
 */
package app.adapter

import android.app.Activity
import android.content.*
import android.content.pm.PackageInfo
import android.database.MatrixCursor
import android.media.AudioAttributes
import android.net.Uri
import android.os.*
import android.os.BatteryManager.*
import android.view.*
import android.widget.*
import app.subtitles.captionFormat
import emoji.*
import encode.EncoderOptions
import extension.*
import java.io.*
import java.util.concurrent.Executor
import java.util.function.Consumer
import layout.WindowLayout
import loader.*
import media.AudioAttributesSpec
import methodchannel.MethodCall
import migration.SchemaMigration
import model.EditTextEmojiHelper
import model.Trackers
import model.WorkSpecRecord
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers.getField
import state.*
import support.*
import values.*

@RunWith(RobolectricTestRunner::class)
class AdapterHolderTest {
    // Both calls share one RecordingResult, so r.l collects the two outcomes in order. The check
    // call reports a list holding only mobile, taken from the Robolectric connectivity service,
    // and the unknown method x adds NI.
    @Test fun check() {
        val r = app.worker.RecordingResult()
        val h = AdapterHolder(support.ConnectivityChecker(RuntimeEnvironment.getApplication().getSystemService("connectivity")), 1)
        h.onMethodCall(MethodCall("check", null), r)
        h.onMethodCall(MethodCall("x", null), r)
        assertEquals(listOf(listOf("mobile"), "NI"), r.l)
    }
    val ctx: android.app.Application = RuntimeEnvironment.getApplication()
    val f = MultiLoaderFactory()
    // Builds a fetcher for model m at a 1 by 1 size and reads everything its stream returns. A
    // null fetcher makes the !! throw, which fails the test.
    fun DataModelLoader.read(m: Any) = (buildFetcher(m, 1, 1)!!.loadData() as InputStream).readBytes()
    // Writes s to a new temp file so loaders can be tested against a real file path or URI.
    fun tmp(s: String) = File.createTempFile("tmp", null).apply { writeText(s) }

    // A file URI string is handled and a bare x is not. The load returns the written text, and one
    // load leaves exactly one entry in the LoaderModelCache held as the holder's value.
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

    // The content-resolver loader first reads a plain file URI. It is then appended to the shared
    // factory for Uri to InputStream. A package named android is installed in the shadow package
    // manager before the resource loader is asked to read ic_delete by its int id.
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

    // The pool is seeded with one 64 KiB array. After a successful encode, and after a failed one
    // where the stream throws IOException and the call returns false, p.get hands back that same
    // array. This shows the buffer goes back to the pool in both cases. It is put back between the
    // two runs because get removed it.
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

    // Wrapping a ProvidedValue once unwraps to the value itself. A holder wrapped in another
    // holder unwraps to a ValueWrapper whose value is the inner one.
    @Test fun unwrap() {
        val v = object : ProvidedValue {}
        assertSame(v, AdapterHolder(v, 0).unwrap())
        assertSame(v, (AdapterHolder(AdapterHolder(v, 0), 9).unwrap() as ValueWrapper).value)
    }
    // The expected list follows the order contentType, usage, flags, allowedCapturePolicy,
    // spatializationBehavior, and its first entry is the movie content type passed in.
    @Test fun audioAttributes() {
        val a = AdapterHolder(AudioAttributesSpec(AudioAttributes.CONTENT_TYPE_MOVIE)).value as AudioAttributes
        assertEquals(listOf(3, 1, 0, 1, 0), listOf(a.contentType, a.usage, a.flags, a.allowedCapturePolicy, a.spatializationBehavior))
    }
    // Six image types and one video type are mapped in order: jpeg, png, webp, bmp and heif give
    // 4, gif gives 1 and video/mp4 gives 0.
    @Test fun imageFlags() {
        val h = AdapterHolder(12)
        assertEquals(listOf(4, 4, 4, 4, 4, 1, 0), "jpeg png webp bmp heif gif".split(" ").map { "image/$it" }.plus("video/mp4").map { h.getImageTypeFlags(captionFormat(it)) })
    }
    // An empty layout passed through the listeners in the layout test and compared by identity.
    val wl = WindowLayout(listOf<Any>())

    // A query returns an empty cursor whose two column names are the selection and the first
    // selection argument, so the test can see what the holder sent. A null argument array throws
    // DeadObjectException.
    class P : ContentProvider() {
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(s, (a ?: throw DeadObjectException())[0]))
        override fun getType(u: Uri) = null
        override fun insert(u: Uri, v: ContentValues?) = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    // Holds at most one listener, and removal clears it only when the same consumer is passed. A
    // null l after dispose therefore shows the subscription removed exactly what it registered.
    class W {
        var l: Any? = null
        fun addWindowLayoutInfoListener(a: Activity, c: Consumer<Any>) { l = c }
        fun removeWindowLayoutInfoListener(c: Consumer<Any>) { if (l == c) l = null }
    }

    // With argument x, the cursor columns show that the holder queries with the selection "query =
    // ?". With null arguments the provider throws DeadObjectException, and queryProvider returns
    // null instead. Closing the holder releases the ContentProviderClient it wraps.
    @Test fun provider() {
        Robolectric.setupContentProvider(P::class.java, "p")
        val u = Uri.parse("content://p"); val h = AdapterHolder(ctx, u)
        assertEquals(listOf("query = ?", "x"), h.queryProvider(u, null, arrayOf("x"))!!.columnNames.toList())
        assertNull(h.queryProvider(u, null, null))
        h.close(); assertTrue(shadowOf(h.value as ContentProviderClient).isReleased)
    }

    // Source 2 and flags 1 go in and come back unchanged along with the clip. toString wraps the
    // ContentInfo text in ContentInfoCompat{...}. The three-argument form builds an
    // InputContentInfo that carries the content URI and the link URI.
    @Test fun content() {
        val c = ClipData.newPlainText("l", "t"); val i = ContentInfo.Builder(c, 2).setFlags(1).build(); val h = AdapterHolder(i)
        assertEquals(listOf(1, c, 2, i, "ContentInfoCompat{$i}"), listOf(h.getFlags(), h.getClip(), h.getSource(), h.getContentInfo(), "$h"))
        val u = Uri.parse("content://a"); val l = Uri.parse("http://l")
        val n = (AdapterHolder(u, ClipDescription("", arrayOf("a/b")), l).value as inputcontent.InputContentInfoApi25).info
        assertEquals(listOf(u, l), listOf(n.contentUri, n.linkUri))
    }

    // The expected got is wl, 0, wl. The first wl comes through the consumer registered on W.
    // onWindowLayoutChanged then reaches only r, whose activity matches a; its executor adds 0
    // before running the listener, which adds wl. Registration o is tied to another Activity, so
    // it gets nothing and keeps a null lastLayout.
    @Test fun layout() {
        val h = AdapterHolder(javaClass.classLoader!!); assertEquals(Consumer::class.java, h.loadConsumerClass())
        val w = W(); val a = Activity(); val got = ArrayList<Any?>()
        val s = h.addWindowLayoutListener(w, types.TypeToken(WindowLayout::class.java), a) { got.add(it) }
        (w.l as Consumer<Any>).accept(wl); s.dispose(); assertNull(w.l)
        val r = LayoutListenerRegistration(a, Executor { got.add(0); it.run() }) { got.add(it) }
        val o = LayoutListenerRegistration(Activity(), Executor { it.run() }) { got.add(it) }
        val b = ExtensionLayoutBackend(); b.listeners.addAll(listOf(o, r)); AdapterHolder(b, 0).onWindowLayoutChanged(a, wl)
        assertSame(wl, r.lastLayout); assertNull(o.lastLayout); assertEquals(listOf(wl, 0, wl), got)
    }

    // The helper applies states to the same holder, so later calls see earlier ones. With nothing
    // applied, the state is EmptyState.INSTANCE. After ReplaceableState(5), RankedState(2) and
    // RankedState(1), the current state is RankedState(2). Once FinalState(3) is set, a following
    // RankedState(9) does not replace it. A holder around an AtomicStateFlow whose state has order
    // 0 throws UnexpectedStateException when updated to the final state.
    @Test fun state() {
        val h = AdapterHolder(19); val k = RankedState(2); val f = FinalState(3)
        fun u(vararg s: OrderedState) = s.forEach(h::updateState).let { h.getCurrentState() }
        assertSame(EmptyState.INSTANCE, u()); assertSame(k, u(ReplaceableState(5), k, RankedState(1))); assertSame(f, u(f, RankedState(9)))
        val o = AdapterHolder(flow.AtomicStateFlow(object : OrderedState { override val order = 0 }), 19)
        assertThrows(errors.UnexpectedStateException::class.java) { o.updateState(f) }
    }

    // An EditText holder attaches an EmojiWatcher as a registered text watcher and swaps in the
    // shared SpannableEditableFactory. The holder made with 24 holds an asynchronous Handler on
    // the main looper. In the holder made with 29, only the index set to true shows up in the
    // flags, so index 4 set to false leaves no entry.
    @Test fun views() {
        val e = EditText(ctx); val m = AdapterHolder(e).value as EditTextEmojiHelper
        assertTrue(m.editText === e && m.textWatcher is EmojiWatcher && shadowOf(e).watchers.contains(m.textWatcher))
        assertSame(SpannableEditableFactory.instance, getField(e, "mEditableFactory"))
        val d = AdapterHolder(24).value as Handler
        assertTrue(d.looper == Looper.getMainLooper() && getField(d, "mAsynchronous"))
        val s = AdapterHolder(29); s.setCurrentIndex(3, true); s.setCurrentIndex(4, false)
        assertEquals("{3=true}", "${(s.value as flags.FlagSetBuilder).flags}")
    }

    // The view is laid out from 20 to 40, with margins 2 and 3 and decor insets 4 and 5. Its top
    // is therefore 20 - 2 - 4 = 14 and its bottom 40 + 3 + 5 = 48. The group is 200 high with
    // paddings 7 and 9 and reports 191 as its available space.
    @Test fun bounds() {
        val g = FrameLayout(ctx); val v = View(ctx); g.setPadding(0, 7, 0, 9); g.addView(v)
        g.layout(0, 0, 50, 200); v.layout(0, 20, 9, 40)
        v.layoutParams = RecyclerLayoutParams(9, 9).apply { topMargin = 2; bottomMargin = 3; decorInsets.set(0, 4, 0, 5) }
        val h = AdapterHolder(RecyclerLayoutManager(g), 0)
        assertEquals(listOf(v, 1, 191, 14, 48), listOf(h.getChildAt(0), h.getChildCount(), h.getAvailableSpace(), h.getViewTop(v), h.getViewBottom(v)))
    }

    // isDigitOrSymbol takes a character code; it accepts 0 to 9, # and * and rejects /, : and a.
    // The other lines check the values held by holders built from 15, true, 1 and (2, true).
    @Test fun plain() {
        assertEquals("09#*", "09#*/:a".filter { AdapterHolder.isDigitOrSymbol(it.code) })
        assertTrue(AdapterHolder(15).value is java.util.concurrent.CopyOnWriteArrayList<*> && "${AdapterHolder(true).value}" == "true")
        assertEquals(0, (AdapterHolder(1).value as DefaultValues).kind); assertNull(AdapterHolder(2, true).value)
    }
    // Migrations a and c both go from start 1 to end 2, so c, added later, replaces a. The value
    // is a map from start version to a map of end version to migration.
    @Test fun migrations() {
        val (a, b, c) = listOf(SchemaMigration(1, 2), SchemaMigration(1, 3), SchemaMigration(1, 2))
        val h = AdapterHolder(8)
        h.addMigrations(a, b, c)
        assertEquals(mapOf(1 to mapOf(2 to c, 3 to b)), h.value)
    }

    // The lambda feeds the network value and the charging flag into the WorkSpecRecord. A nonzero
    // network value or a charging requirement is reported unmet, and the tracker logs which
    // controller blocked the work. After a sticky battery-changed broadcast with charging status,
    // the charging requirement counts as met.
    @Test fun constraints() {
        val ctx = RuntimeEnvironment.getApplication()
        val h = AdapterHolder(Trackers(ctx))
        val unmet = { net: Int, charging: Boolean -> h.areConstraintsUnmet(WorkSpecRecord("w", 0, 0, null, net, charging, true, true)) }
        assertFalse(unmet(0, false))
        assertTrue(unmet(1, false))
        assertTrue(unmet(0, true))
        assertEquals("Work w constrained by BatteryChargingController", ShadowLog.getLogsForTag("WorkConstraintsTracker").last().msg)
        ctx.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_STATUS, BATTERY_STATUS_CHARGING))
        assertFalse(unmet(0, true))
    }
}
