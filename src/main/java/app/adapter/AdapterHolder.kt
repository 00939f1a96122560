/*
 * Keeps one object per instance in `value` and uses `kind` to record which constructor built it
 * and what type that object has. Each constructor either fixes `kind` itself or takes it from the
 * caller, and `unwrap`, `createModelLoader` and `toString` branch on `kind`. Every other method
 * casts `value` straight to the one type it needs, such as a ContentResolver,
 * XmlPullParserFactory, ContentProviderClient, ContentInfo, layout manager, buffer pool or
 * AtomicStateFlow. Calling a method on an instance whose `value` holds a different type fails with
 * a ClassCastException.
 */
package app.adapter

import support.BufferPool
import support.ConnectivityChecker
import support.RecyclerLayoutManager
import support.RecyclerLayoutParams
import support.ViewBoundsCallback

import loader.AssetFetcherFactory
import loader.CachingModelLoader
import loader.DataModelLoader
import loader.LoaderFactory
import loader.LoaderModelCache
import loader.LocalResourceLoader
import loader.MultiLoaderFactory
import loader.UriFetcherFactory
import loader.UriModelLoader

import upstream.ResponseParser

import state.EmptyState
import state.FinalState
import state.OrderedState
import state.RankedState
import state.ReplaceableState

import layout.WindowLayout

import extension.ExtensionLayoutBackend
import extension.LayoutChangeCallback
import extension.LayoutListenerRegistration

import flow.AtomicStateFlow
import flowinternal.FlowSymbols

import logging.WorkLogger

import media.AudioAttributesApi29
import media.AudioAttributesApi32
import media.AudioAttributesSpec
import media.MimeTypeUtil
import media.ParseFailure
import media.TrackFormat

import model.EditTextEmojiHelper
import model.InputContentInfoBase
import model.Trackers
import model.WorkSpecRecord

import platform.DeviceInfo

import renderer.RendererSupport

import channel.ChannelCall
import channel.ChannelCallHandler
import channel.ChannelCallResult
import plugin.ChannelReply

import encode.EncoderOptions
import encode.FileEncoder

import providers.ValueProvider
import values.ProvidedValue
import values.ValueWrapper

import core.ContentCompatHolder
import contentview.ContentInfoWrapper

import datasource.SourceInputStream
import manifest.ManifestXmlParser
import manifest.StreamManifest

import flags.FlagSetBuilder
import handler.HandlerApi28
import inputcontent.InputContentInfoApi25
import checks.Checks
import emoji.EmojiWatcher
import emoji.SpannableEditableFactory
import migration.SchemaMigration
import reflection.ConsumerHandler
import reflection.ListenerSubscription
import types.TypeToken
import consumer.LayoutInfoConsumer
import tasks.DispatchTask
import errors.UnexpectedStateException

import constraints.ConstraintLogging
import constraints.ControllerNames
import controllers.NetworkMeteredController
import controllers.NetworkRoamingController
import controllers.TrackerConstraintController
import controllers.WorkConstraintController
import trackers.BatteryTracker
import trackers.ConstraintTracker

import android.app.Activity
import android.content.ClipDescription
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.database.Cursor
import android.media.AudioAttributes
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.widget.EditText

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class AdapterHolder :
    ProviderQueryWrapper,
    ViewBoundsCallback,
    LoaderFactory,
    AssetFetcherFactory,
    FileEncoder,
    UriFetcherFactory,
    ValueProvider,
    ResponseParser,
    ContentCompatHolder,
    ContentInfoWrapper,
    LayoutChangeCallback,
    ChannelCallHandler {

    /**
     * Tag chosen at construction. The primary constructor uses it to pick `value`, and `unwrap`
     * (kind 9), `createModelLoader` (kinds 3, 4, 5) and `toString` (kind 14) read it again later.
     */
    @JvmField
    val kind: Int

    /**
     * Receives whatever object the constructor built or was given, and the methods below cast it.
     * The `(kind, marker)` constructor leaves it null until a caller assigns it.
     */
    @JvmField
    var value: Any? = null

    /**
     * Picks `value` from `kind` alone. For example, kind 8 gives the empty map that
     * `addMigrations` fills, kind 4 gives the LoaderModelCache(7) that `createModelLoader` wraps,
     * and any kind not listed gets DefaultValues(0).
     */
    constructor(kind: Int) {
        this.kind = kind
        this.value = when (kind) {
            4 -> LoaderModelCache(7)

            8 -> LinkedHashMap<Int, Any>()

            12 -> {
                try {
                    // The checked XmlPullParserException is rethrown as a RuntimeException, so
                    // building a kind-12 holder needs no checked handling.
                    XmlPullParserFactory.newInstance()
                } catch (e: XmlPullParserException) {
                    throw RuntimeException("Couldn't create XmlPullParserFactory instance", e)
                }
            }

            15 -> CopyOnWriteArrayList<Any?>()

            19 -> AtomicStateFlow(EmptyState.INSTANCE)

            // Builds a Handler on the main looper whose messages are asynchronous. From API 28 it
            // is created through HandlerApi28.
            24 -> {
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerApi28.createAsync(mainLooper)
                } else {
                    // Older releases only offer the asynchronous variant through a hidden constructor
                    handler = try {
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            java.lang.Boolean.TYPE
                        )
                            .newInstance(mainLooper, null, true)
                    } catch (e: InvocationTargetException) {
                        // InvocationTargetException carries what the constructor itself threw.
                        // Unchecked exceptions and Errors are rethrown unchanged, and any other
                        // cause is wrapped in a RuntimeException.
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    } catch (e: ReflectiveOperationException) {
                        // When the constructor cannot be found or called, the failure is only
                        // logged and a plain synchronous Handler on the main looper is used
                        // instead.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    }
                }
                handler
            }

            29 -> FlagSetBuilder(2)

            else -> DefaultValues(0)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    constructor(context: Context, uri: Uri) {
        this.kind = 13
        // The client may be null when no provider serves the URI, so `queryProvider` and `close`
        // both use safe calls on it.
        this.value = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri) {
        this.kind = 16
        // Kind 16. From API 25 the platform-backed wrapper is used; older releases get
        // InputContentInfoBase with the same three arguments.
        this.value = if (Build.VERSION.SDK_INT >= 25) {
            InputContentInfoApi25(contentUri, description, linkUri)
        } else {
            InputContentInfoBase(contentUri, description, linkUri, 17)
        }
    }

    constructor(info: ContentInfo) {
        this.kind = 14
        this.value = info
    }

    /**
     * Kind 22. Attaches an emoji text watcher to the field, installs the shared editable factory
     * on it, and stores both in an EditTextEmojiHelper.
     */
    constructor(editText: EditText) {
        this.kind = 22
        Checks.checkNotNull(editText, "editText cannot be null")
        val helper = EditTextEmojiHelper()
        helper.editText = editText
        val watcher = EmojiWatcher(editText)
        helper.textWatcher = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked locking: the outer check avoids taking the lock once the factory exists,
        // and the inner check stops a second thread that waited on the lock from creating another
        // factory.
        if (SpannableEditableFactory.instance == null) {
            synchronized(SpannableEditableFactory.LOCK) {
                if (SpannableEditableFactory.instance == null) {
                    val factory = SpannableEditableFactory()
                    // If the class lookup throws, the error is dropped, `watcherClass` keeps its
                    // previous value, and the factory is still published.
                    try {
                        SpannableEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            SpannableEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                    }
                    SpannableEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(SpannableEditableFactory.instance)
        this.value = helper
    }

    constructor(attributes: AudioAttributesSpec) {
        this.kind = 28
        // Kind 28. The content type comes from the spec, while usage is fixed to media and flags
        // to 0. Capture policy is set only from API 29 and spatialization only from API 32, both
        // checked against DeviceInfo.SDK_INT.
        val builder = AudioAttributes.Builder().setContentType(attributes.contentType).setFlags(0).setUsage(AudioAttributes.USAGE_MEDIA)
        val sdkInt = DeviceInfo.SDK_INT
        if (sdkInt >= 29) {
            AudioAttributesApi29.setAllowedCapturePolicy(builder, AudioAttributes.ALLOW_CAPTURE_BY_ALL)
        }
        if (sdkInt >= 32) {
            AudioAttributesApi32.setSpatializationBehavior(builder, AudioAttributes.SPATIALIZATION_BEHAVIOR_AUTO)
        }
        this.value = builder.build()
    }

    constructor(trackers: Trackers) {
        this.kind = 26
        val networkStateTracker: ConstraintTracker
        // Seven controllers in all. `also` captures the network-state tracker as the fourth entry
        // is built, so the fifth, sixth and seventh controllers share that same tracker instance.
        val controllers = listOf<WorkConstraintController>(
            TrackerConstraintController(trackers.batteryChargingTracker as ConstraintTracker, 0),
            TrackerConstraintController(trackers.batteryNotLowTracker as BatteryTracker),
            TrackerConstraintController(trackers.storageNotLowTracker as ConstraintTracker, 4),
            TrackerConstraintController(
                (trackers.networkStateTracker as ConstraintTracker).also { networkStateTracker = it },
                2
            ),
            TrackerConstraintController(networkStateTracker, 3),
            NetworkMeteredController(networkStateTracker),
            NetworkRoamingController(networkStateTracker)
        )
        this.value = controllers
    }

    constructor(loader: ClassLoader) {
        this.kind = 18
        this.value = loader
    }

    /**
     * Pairs any value with any kind; the methods below then cast `value` to whatever type they
     * require.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    constructor(initial: Boolean) {
        this.kind = 20
        // Kind 20 holds a mutable AtomicBoolean starting at `initial`.
        this.value = AtomicBoolean(initial)
    }

    /**
     * Requires `value` to be a ContentResolver, which the fetcher receives together with the URI.
     */
    override fun createUriFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 =
        com.bumptech.glide.load.data.a_2(
            value as ContentResolver,
            uri,
            1
        )

    override fun unwrap(): Any? = when (kind) {
        // For kind 9, `value` is itself a ValueProvider: it is unwrapped one level and the result
        // is wrapped in a ValueWrapper. Every other kind returns `value` unchanged.
        9 -> ValueWrapper((value as ValueProvider).unwrap() as ProvidedValue)
        else -> value
    }

    override fun parseXmlResponse(uri: Uri, contentStream: SourceInputStream): Any =
        try {
            // A new parser is made from the kind-12 factory on every call. Passing a null encoding
            // to `setInput` leaves the parser to detect it from the stream.
            val parser = (value as XmlPullParserFactory).newPullParser()
            parser.setInput(contentStream, null)
            ManifestXmlParser(uri.toString()).parse(parser) as StreamManifest
        } catch (e: XmlPullParserException) {
            // Syntax errors surface as ParseFailure.malformedManifest with a null message and the
            // parser exception as its cause.
            throw ParseFailure.malformedManifest(null, e)
        }

    override fun close() {
        (value as ContentProviderClient?)?.release()
    }

    fun setCurrentIndex(index: Int, enabled: Boolean) {
        // Expects the FlagSetBuilder that kind 29 creates. Only `enabled == true` adds the index;
        // false leaves the builder as it was.
        val builder = value as FlagSetBuilder
        if (enabled) {
            builder.add(index)
        }
    }

    override fun getFlags() = (value as ContentInfo).flags

    override fun getClip() = (value as ContentInfo).clip

    /**
     * Files each migration under its start version, then under its end version in a sorted
     * TreeMap. For example, 1→2 and 1→3 share the inner map under key 1 with keys 2 and 3, and
     * adding another 1→2 logs a warning and replaces the earlier entry.
     */
    fun addMigrations(vararg migrations: SchemaMigration) {
        for (migration in migrations) {
            val migrationStart = migration.startVersion
            val migrationEnd = migration.endVersion
            val targetMap = (value as LinkedHashMap<Int, Any>).getOrPut(migrationStart) { TreeMap<Int, SchemaMigration>() } as TreeMap<Int, SchemaMigration>

            if (targetMap.containsKey(migrationEnd)) {
                Log.w("ROOM", "Overriding migration " + targetMap[migrationEnd] + " with " + migration)
            }
            targetMap[migrationEnd] = migration
        }
    }

    /**
     * Binds `args` into the fixed selection "query = ?" and passes no sort order or cancellation
     * signal. Returns null both when no client was acquired and when the provider throws
     * RemoteException.
     */
    override fun queryProvider(uri: Uri, projection: Array<String>?, args: Array<String>?): Cursor? {
        return try {
            val contentProviderClient = value as ContentProviderClient?
            contentProviderClient?.query(
                uri,
                projection,
                "query = ?", args, null, null
            )
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    /**
     * Height minus bottom padding, so a height of 800 with 16 bottom padding gives 784.
     */
    override fun getAvailableSpace() = (value as RecyclerLayoutManager).let { it.height - it.getPaddingBottom() }

    /**
     * Copies the whole stream into `file` through a 64 KiB buffer borrowed from the pool. The
     * result is true only if every read, write and the close succeed; an IOException is logged at
     * debug level and gives false. The finally block returns the buffer to the pool on every path.
     */
    override fun encodeStreamToFile(data: Any?, file: File, options: EncoderOptions): Boolean {
        val stream = data as InputStream?
        val pool = value as BufferPool
        val buffer = pool.get(65536, ByteArray::class.java) as ByteArray
        var outputStream: OutputStream? = null
        var success: Boolean
        try {
            val fileOutputStream = FileOutputStream(file)
            outputStream = fileOutputStream
            while (true) {
                // `read` returns -1 at end of stream. Otherwise exactly `read` bytes are written,
                // which may be fewer than the buffer size.
                val read = stream!!.read(buffer)
                if (read == -1) {
                    break
                }
                fileOutputStream.write(buffer, 0, read)
            }
            fileOutputStream.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            success = false
        } finally {
            try {
                // On success the stream is already closed and closing it again has no effect. On
                // failure this close is what releases the file, and its own errors are ignored.
                outputStream?.close()
            } catch (e: IOException) {
            }
            pool.put(buffer)
        }

        return success
    }

    override fun getContentInfo() = value as ContentInfo

    override fun getSource() = (value as ContentInfo).source

    /**
     * Top edge including item decoration and margin. For example, top 100, decor top 8 and margin
     * 4 give 88.
     */
    override fun getViewTop(view: View): Int {
        return view.top -
                (view.layoutParams as RecyclerLayoutParams).decorInsets.top -
                (view.layoutParams as RecyclerLayoutParams).topMargin
    }

    /**
     * Expects the kind-26 controller list. A controller counts as unmet when the work spec uses
     * its constraint and the tracker's current state constrains it. All unmet names are logged
     * together in one line, and the method returns true if any are unmet.
     */
    fun areConstraintsUnmet(workSpec: WorkSpecRecord): Boolean {
        val constraints = value as List<WorkConstraintController>
        val unmetConstraints = ArrayList<WorkConstraintController>()
        for (constraint in constraints) {
            if (constraint.hasConstraint(workSpec) && constraint.isConstrained(constraint.tracker.readState())) {
                unmetConstraints.add(constraint)
            }
        }
        if (unmetConstraints.isNotEmpty()) {
            WorkLogger.get().debug(
                ConstraintLogging.TAG,
                "Work ${workSpec.id} constrained by ${unmetConstraints.joinToString(transform = ControllerNames.FORMATTER)}"
            )
        }
        return unmetConstraints.isNotEmpty()
    }

    override fun onMethodCall(call: ChannelCall, result: ChannelCallResult) {
        if ("check" == call.method) {
            // Only the "check" method is served: it reports the capabilities of the currently
            // active network. Every other method name gets notImplemented.
            val connectivityManager = (value as ConnectivityChecker).connectivityManager as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val connectResult = ConnectivityChecker.describeCapabilities(connectivityManager.getNetworkCapabilities(network))
            (result as ChannelReply).success(connectResult)
        } else {
            (result as ChannelReply).notImplemented()
        }
    }

    /**
     * Resolves Consumer through the stored class loader on every call. A failed lookup throws
     * ClassNotFoundException to the caller.
     */
    fun loadConsumerClass(): Class<*> = (value as ClassLoader).loadClass("java.util.function.Consumer")

    /**
     * Kind 3 reads assets and kind 4 wraps the cache built by the primary constructor. Kind 5
     * reads resources by delegating to the Uri→InputStream loader taken from `factory`. Any other
     * kind gets a UriModelLoader built on this holder.
     */
    override fun createModelLoader(factory: MultiLoaderFactory): DataModelLoader = when (kind) {
        3 -> LocalResourceLoader(0, value as AssetManager, this)
        4 -> CachingModelLoader(value as LoaderModelCache, 1)
        5 -> {
            val openResourceLoader = factory.build(Uri::class.java, InputStream::class.java)
            LocalResourceLoader(value as Resources, openResourceLoader)
        }

        else -> UriModelLoader(this)
    }

    /**
     * Bottom edge including decoration and margin. For example, bottom 300, decor bottom 8 and
     * margin 4 give 312.
     */
    override fun getViewBottom(view: View): Int {
        return view.bottom +
                (view.layoutParams as RecyclerLayoutParams).decorInsets.bottom +
                (view.layoutParams as RecyclerLayoutParams).bottomMargin
    }

    override fun createAssetFetcher(manager: AssetManager, assetPath: String) =
        com.bumptech.glide.load.data.j_2(manager, assetPath, 0)

    override fun onWindowLayoutChanged(activity: Activity, newLayout: WindowLayout) {
        // Iterating the CopyOnWriteArrayList walks a snapshot, so registrations added or removed
        // during dispatch do not break the loop. Only registrations for the same activity are
        // touched.
        for (registration in (value as ExtensionLayoutBackend).listeners as CopyOnWriteArrayList<LayoutListenerRegistration>) {
            if (registration.activity != activity) {
                continue
            }
            // The layout is stored before the task is queued, and each registration is notified on
            // its own executor.
            registration.lastLayout = newLayout
            registration.executor.execute(DispatchTask(7, registration, newLayout))
        }
    }

    /**
     * Wires `consumer` to `obj` by reflection. A dynamic proxy implementing
     * java.util.function.Consumer forwards calls through ConsumerHandler, and the returned
     * subscription keeps that same proxy instance for the later remove call. Lookup or invocation
     * failures propagate to the caller.
     */
    fun addWindowLayoutListener(
        obj: Any,
        clazz: TypeToken,
        activity: Activity,
        consumer: LayoutInfoConsumer
    ): ListenerSubscription {
        val handler = ConsumerHandler(clazz, consumer)
        val classes: Array<Class<*>> = arrayOf<Class<*>>(loadConsumerClass())
        // The proxy is defined in the stored class loader, so its Consumer interface is the one
        // that `obj`'s methods accept.
        val consumerProxy = Proxy.newProxyInstance(value as ClassLoader, classes, handler)
        val addListenerMethod =
            obj.javaClass.getMethod("addWindowLayoutInfoListener", Activity::class.java, loadConsumerClass())

        addListenerMethod.invoke(obj, activity, consumerProxy)

        val removeListenerMethod = obj.javaClass.getMethod("removeWindowLayoutInfoListener", loadConsumerClass())

        return ListenerSubscription(removeListenerMethod, obj, consumerProxy)
    }

    fun getCurrentState(): OrderedState? {
        val stateFlow = value as AtomicStateFlow
        val state = AtomicStateFlow.STATE.get(stateFlow)
        // The flow stores FlowSymbols.NULL in place of null, and this maps it back to null.
        return (if (state === FlowSymbols.NULL) null else state) as OrderedState?
    }

    /**
     * Compare-and-set loop. EmptyState and ReplaceableState are always replaced by `current`. A
     * RankedState is replaced only by a higher order: stored order 2 with current 5 swaps, while
     * current 1 keeps the old state. FinalState is kept, and a null or any other state throws
     * UnexpectedStateException.
     */
    fun updateState(current: OrderedState) {
        var stateFlow: AtomicStateFlow
        var prevState: Any?
        var update: Any?
        // Retries until the swap is accepted by the flow
        do {
            stateFlow = value as AtomicStateFlow
            update = FlowSymbols.NULL
            prevState = AtomicStateFlow.STATE.get(stateFlow)
            if (prevState === update) {
                prevState = null
            }
            var nextState = prevState as OrderedState?
            if (nextState !is ReplaceableState && nextState != EmptyState.INSTANCE) {
                if (nextState !is RankedState) {
                    if (nextState !is FinalState) {
                        throw UnexpectedStateException(0)
                    }
                } else if (current.order > nextState.order) {
                    nextState = current
                }
            } else {
                nextState = current
            }
            if (prevState == null) {
                prevState = FlowSymbols.NULL
            }
            if (nextState != null) {
                update = nextState
            }
        } while (!stateFlow.updateState(prevState, update))
    }

    /**
     * Child lookup is delegated to the layout manager held in `value`.
     */
    override fun getChildAt(index: Int): View = (value as RecyclerLayoutManager).getChildAt(index)

    override fun getChildCount() = (value as RecyclerLayoutManager).getChildCount()

    /**
     * Kind 14 prints the wrapped ContentInfo; every other kind uses Object's default text.
     */
    override fun toString() = when (kind) {
        14 -> "ContentInfoCompat{${value as ContentInfo?}}"
        else -> super.toString()
    }

    /**
     * A null or non-image MIME type gives RendererSupport.create(0, 0, 0, 0). JPEG, WebP, BMP and
     * PNG give 4, HEIF gives 4 only from API 26, and any other image type gives 1.
     */
    fun getImageTypeFlags(format: TrackFormat): Int {
        var type = -1
        val mimeType = format.sampleMimeType
        if (mimeType != null && MimeTypeUtil.isImage(mimeType)) {
            type = when (format.sampleMimeType) {
                "image/heif" -> 0
                "image/jpeg" -> 1
                "image/webp" -> 2
                "image/bmp" -> 3
                "image/png" -> 4
                else -> -1
            }
            when (type) {
                // HEIF below API 26 skips this return and falls through to the create(1, …)
                // result.
                0 -> if (DeviceInfo.SDK_INT >= 26) return RendererSupport.create(4, 0, 0, 0)
                1, 2, 3, 4 -> return RendererSupport.create(4, 0, 0, 0)
                else -> {}
            }
            return RendererSupport.create(1, 0, 0, 0)
        }
        return RendererSupport.create(0, 0, 0, 0)
    }

    companion object {
        @JvmStatic
        fun isDigitOrSymbol(c: Int): Boolean {
            return '0'.code <= c && c <= '9'.code || c == '#'.code || c == '*'.code
        }
    }
}
