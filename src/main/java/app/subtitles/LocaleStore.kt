/*
 * Holds two untyped slots, store and extra, whose contents are fixed by the constructor used, and
 * serves many unrelated callers by casting those slots to the types each method expects.
 * Behaviours include message-channel replies, font result delivery, a queue of DRM provisioning
 * sessions, pruning of tracked motion events, cached digest hashing, work dependency queries and
 * building caption tracks. Each method works only on an instance built by the matching
 * constructor. Any other instance fails with a ClassCastException or NullPointerException on the
 * first cast.
 */
package app.subtitles

import android.animation.Animator
import android.animation.AnimatorSet
import android.graphics.Bitmap
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.util.LongSparseArray
import android.view.MotionEvent
import android.view.animation.Animation

import androidx.work.impl.WorkDatabase

import bitmaps.BitmapRecycler

import caching.BoundedCache
import caching.ClassTripleKey
import caching.ExceptionRecordingStream
import caching.HexUtil

import callbacks.FontCallback

import channel.ListReply
import channel.MessageCodec
import channel.MessageHandler
import channel.ResultCallback

import common.Checks

import constraints.DurationConstraint
import constraints.SizeConstraint

import decoding.BufferedStream
import decoding.DecodeCallbacks

import digest.DigestHolder

import drm.DrmSession
import drm.RequestTask

import extractor.ExtractorOutput
import extractor.TrackOutput

import factories.DigestHolderFactory

import fonts.FontResult

import frozen.FrozenList

import ids.TaskIds

import input.InputHelper
import input.TrackedEvent

import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashSet
import java.util.PriorityQueue
import java.util.concurrent.atomic.AtomicReference

import keys.CacheKey

import maps.ArrayBackedMap

import media.Format
import media.FormatBuilder
import media.MimeTypeUtil

import messaging.BinaryReply

import pools.PoolFactory

import results.Failure
import results.FailureCallback

import runnables.StopWorkTask

import sql.SqlQuery

import storage.DbQueries

import support.FailureTask
import support.TrackIdGenerator

import tasks.CallbackTask

import work.WorkProcessor
import work.WorkToken

import wrapping.ErrorWrapper

class LocaleStore : DecodeCallbacks, ResultCallback, FailureCallback {
    @JvmField
    var store: Any? = null
    @JvmField
    var extra: Any? = null

    // The kind selects which pair of containers backs this instance.
    constructor(kind: Int) {
        // Kind 10 pairs events keyed by id with a queue of pending ids for pollEvent. Kind 18
        // gives a session set and leaves extra null for enqueue and failAll. Kind 19 gives a
        // 1000-entry cache and a pool of 10 digest holders for getOrComputeHash. Any other kind
        // gives an AtomicReference and a map for putForClasses.
        when (kind) {
            10 -> {
                store = LongSparseArray<MotionEvent>()
                extra = PriorityQueue<Long>()
            }
            18 -> {
                store = HashSet<Any?>()
            }
            19 -> {
                store = BoundedCache<Any, Any>(1000L)
                extra = PoolFactory.create(10, DigestHolderFactory())
            }
            else -> {
                store = AtomicReference<Any?>()
                extra = ArrayBackedMap<Any, Any?>()
            }
        }
    }

    /**
     * Wraps the animator in a new AnimatorSet kept in extra, leaving store null.
     */
    constructor(animator: Animator?) {
        store = null
        val set = AnimatorSet()
        extra = set
        set.play(animator)
    }

    constructor(animation: Animation?) {
        store = animation
        extra = null
    }

    constructor(processor: WorkProcessor, workTaskExecutor: TaskChannel) {
        store = processor
        extra = workTaskExecutor
    }

    constructor(channel: TaskChannel, handler: MessageHandler?) {
        extra = channel
        store = handler
    }

    constructor(first: Any?, second: Any?) {
        store = first
        extra = second
    }

    /**
     * Allocates one empty output slot per format; createTracks fills them by matching index.
     */
    constructor(formats: List<*>) {
        store = formats
        extra = arrayOfNulls<TrackOutput>(formats.size)
    }

    /**
     * Leaves both slots null, so getters such as getSizeConstraint throw until the slots are
     * assigned.
     */
    constructor()

    /**
     * Inserts the incoming list at index 0 of the list held in store, then sends the whole list.
     * The stored list is changed in place, so each call adds to it.
     */
    override fun onResult(list: ArrayList<Any?>) {
        val results = store as ArrayList<Any?>
        results.add(0, list)
        (extra as ListReply).send(results)
    }

    override fun onFailure(failure: Failure) {
        val list = ErrorWrapper.wrapError(failure)
        (extra as ListReply).send(list)
    }

    /**
     * Decodes the buffer with the channel's codec and passes it to the handler. A RuntimeException
     * from either step is logged under a tag built from the channel name, and the reply is still
     * answered, with null.
     */
    override fun onBinaryMessage(buffer: ByteBuffer?, reply: BinaryReply) {
        val channel = extra as TaskChannel
        try {
            (store as MessageHandler).onMessage((channel.codec as MessageCodec).decodeMessage(buffer), android.support.v4.media.session.p_2(this, reply, false))
        }
        catch (e: RuntimeException) {
            Log.e("BasicMessageChannel#" + (channel.name as String?), "Failed to handle message", e)
            reply.reply(null)
        }
    }

    /**
     * Status 0 posts the typeface to the callback; any other status posts a failure carrying that
     * status. Both are delivered on the handler's thread.
     */
    fun postResult(result: FontResult) {
        val status = result.status
        val handler = extra as Handler
        val callback = store as FontCallback
        if (status == 0) {
            handler.post(CallbackTask(callback, result.typeface, 2, false))
        } else {
            handler.post(FailureTask(callback, status))
        }
    }

    /**
     * Extra marks the session whose provisioning is in flight. Only a session added while extra is
     * null starts a request. For example, enqueue A then B sends A's request, while B waits in the
     * set.
     */
    fun enqueue(session: DrmSession) {
        (store as HashSet<Any?>).add(session)
        if (extra != null) {
            return
        }
        extra = session
        val request = session.mediaDrm.requestProvision()
        session.currentProvisionRequest = request
        val handler = session.requestHandler
        // Sends message 0 carrying a task with a fresh id from the shared counter, the current
        // elapsed-realtime timestamp and the provision request.
        handler.obtainMessage(
            0,
            RequestTask(
                TaskIds.counter.getAndIncrement(),
                true,
                SystemClock.elapsedRealtime(),
                request
            )
        ).sendToTarget()
    }

    /**
     * Clears the in-flight marker, then fails every queued session with code 1 when recoverable
     * and 3 otherwise. Iteration runs over a snapshot, so set changes made during fail calls don't
     * disturb it.
     */
    fun failAll(error: Exception?, recoverable: Boolean) {
        extra = null
        val sessions = store as HashSet<Any?>
        val copy = FrozenList.copyOf(sessions)
        sessions.clear()
        val iterator = copy.listIterator(0)
        while (iterator.hasNext()) {
            val session = iterator.next() as DrmSession
            session.fail(if (recoverable) 1 else 3, error)
        }
    }

    fun clear() {
        store = null
        extra = null
    }

    companion object {
        @JvmField
        var helper: InputHelper? = null
        @JvmField
        var instance: LocaleStore? = null
    }

    fun putForClasses(firstClass: Class<*>?, secondClass: Class<*>?, thirdClass: Class<*>?, list: List<*>?) {
        val map = extra as ArrayBackedMap<Any, Any?>
        // Locks on the map itself so concurrent puts from different threads are serialized.
        synchronized(map) { map.put(ClassTripleKey(firstClass, secondClass, thirdClass), list) }
    }

    fun stopWork(workSpecId: WorkToken, reason: Int) {
        val task = StopWorkTask(store as WorkProcessor, workSpecId, false, reason)
        (extra as TaskChannel).execute(task)
    }

    /**
     * Under the stream's lock, sets the mark limit to the current buffer length.
     */
    override fun reset() {
        val stream = store as BufferedStream
        synchronized(stream) { stream.markLimit = stream.buffer.size }
    }

    /**
     * If the wrapped stream recorded an exception, recycles any decoded bitmap before rethrowing,
     * so the bitmap is not leaked on failure; otherwise does nothing.
     */
    @Throws(IOException::class)
    override fun onDecoded(bitmap: Bitmap?, recycler: BitmapRecycler) {
        val exception = (extra as ExceptionRecordingStream).exception
        if (exception != null) {
            if (bitmap != null) {
                recycler.recycle(bitmap)
            }
            throw exception
        }
    }

    /**
     * The priority queue yields ids smallest first. With pending [3, 5, 7] and a request for 5,
     * event 3 is discarded, 5 is removed and returned, and 7 stays. An id with no stored event
     * returns null.
     */
    fun pollEvent(tracked: TrackedEvent): MotionEvent? {
        val pending = extra as PriorityQueue<Long>
        val events = store as LongSparseArray<MotionEvent>
        val id = tracked.id
        // Drop events older than the requested one.
        while (!pending.isEmpty() && pending.peek() < id) {
            events.remove(pending.poll())
        }
        if (!pending.isEmpty() && pending.peek() == id) {
            pending.poll()
        }
        val event = events.get(id)
        events.remove(id)
        return event
    }

    /**
     * Borrows a digest holder from the pool in extra and returns it in the finally block, even if
     * hashing throws.
     */
    fun computeHash(key: CacheKey): String {
        val holder = (extra as ObjectPool).acquire() as DigestHolder
        val s: String
        try {
            key.updateDigest(holder.messageDigest)
            val bs = holder.messageDigest.digest()
            val buffer = HexUtil.hexBuffer
            // Hex-encode the digest into the shared buffer.
            s = synchronized(buffer) {
                for (i in bs.indices) {
                    val value = bs[i]
                    val index = i * 2
                    val digits = HexUtil.hexDigits
                    // Masking with 0xFF removes sign extension before taking the high nibble; byte
                    // -1 becomes 255, giving digit 15, and 0xAB becomes digits 10 then 11.
                    buffer[index] = digits[(value.toInt() and 0xFF).ushr(4)]
                    buffer[index + 1] = digits[value.toInt() and 0x0F]
                }
                String(buffer)
            }
        } finally {
            (extra as ObjectPool).release(holder)
        }
        return s
    }

    /**
     * COUNT(*)=0 yields 1 when no prerequisite of this work is in a state other than 2, and 0
     * otherwise. A null id is bound as NULL, which never matches with =, so the count is 0 and the
     * result is true.
     */
    fun hasNoUnfinishedPrerequisites(workSpecId: String?): Boolean {
        val query =
            "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)"
        val statement = SqlQuery.acquire(1, query)
        if (workSpecId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, workSpecId)
        }

        val db = store as WorkDatabase
        db.b()
        val cursor = DbQueries.query(db, statement, false)
        try {
            // An empty cursor is treated as false.
            return if (cursor.moveToFirst()) {
                cursor.getInt(0) != 0
            } else {
                false
            }
        } finally {
            // Both the cursor and the pooled statement are released whatever happens in the read.
            cursor.close()
            statement.release()
        }
    }

    /**
     * Returns min then max as decimal strings. A null extra throws the same exception an unset
     * lateinit property would.
     */
    fun getDurationStrings() : Array<String> {
        val durationConstraint = extra as DurationConstraint?
            ?: throw UninitializedPropertyAccessException("lateinit property durationConstraint has not been initialized")
        val durations: Array<Long> = arrayOf(
            durationConstraint.min,
            durationConstraint.max
        )
        return Array(2) { durations[it].toString() }
    }

    fun getSizeConstraint() : SizeConstraint {
        return store as SizeConstraint?
            ?: throw UninitializedPropertyAccessException("lateinit property sizeConstraint has not been initialized")
    }

    fun getSizeStrings(): Array<String> {
        val values = listOf<Number>(
            getSizeConstraint().minWidth,
            getSizeConstraint().maxWidth,
            getSizeConstraint().minHeight,
            getSizeConstraint().maxHeight
        )
        // Order is min width, max width, min height, max height; toInt truncates, so 12.9 becomes
        // "12".
        return values.map { it.toInt().toString() }.toTypedArray()
    }

    /**
     * The lock is not held while hashing, so two threads missing the same key may both compute it.
     * The put also runs on a hit, rewriting the entry with the same value.
     */
    fun getOrComputeHash(key: CacheKey): String {
        val cached = synchronized(store as BoundedCache<Any, Any>) {
            (store as BoundedCache<Any, Any>).get(key) as String?
        }
        val hash = cached ?: computeHash(key)
        synchronized(store as BoundedCache<Any, Any>) {
            (store as BoundedCache<Any, Any>).put(key, hash)
            return hash
        }
    }

    /**
     * Returns ids in cursor order, keeping null column values as null entries.
     */
    fun getDependentWorkIds(prerequisiteId: String?): ArrayList<String?> {
        val statement = SqlQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        if (prerequisiteId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, prerequisiteId)
        }

        val db = store as WorkDatabase
        db.b()
        val cursor = DbQueries.query(db, statement, false)
        try {
            val list = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return list
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * For each format, makes a new track id and opens a type-3 track. The format must be CEA-608
     * or CEA-708, otherwise checkArgument fails. The track receives a copy with only the id,
     * normalized MIME type, flags, accessibility channel and initialization data.
     */
    fun createTracks(output: ExtractorOutput, idGenerator: TrackIdGenerator) {
        var i = 0
        while (true) {
            if (i < (extra as Array<TrackOutput?>).size) {
                idGenerator.generateNewId()
                idGenerator.checkInitialized()
                val track = output.track(idGenerator.trackId, 3)
                val format = (store as List<*>)[i] as Format
                val mimeType = format.sampleMimeType
                val isCaption = "application/cea-608" == mimeType || "application/cea-708" == mimeType
                Checks.checkArgument("Invalid closed caption MIME type provided: " + mimeType, isCaption)
                var id = format.id
                // A format without its own id takes the generator's current format id.
                if (id == null) {
                    idGenerator.checkInitialized()
                    id = (idGenerator.formatId as String?)
                }
                val builder = FormatBuilder()
                builder.id = id
                builder.sampleMimeType = MimeTypeUtil.normalize(mimeType)
                builder.selectionFlags = format.selectionFlags
                builder.roleFlags = format.roleFlags
                builder.accessibilityChannel = format.accessibilityChannel
                builder.initializationData = format.initializationData
                track.format(Format(builder))
                (extra as Array<TrackOutput?>)[i] = track
                i++
            }
            else {
                return
            }
        }
    }
}
