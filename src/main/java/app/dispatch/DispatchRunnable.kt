/*
 * Bundles three untyped arguments with a kind code into a Runnable so that player events, font
 * loading, fragment view cleanup, work completion and forwarded calls can be queued and run later.
 * run() switches on kind and casts first, second and third to the types that branch expects, so
 * each caller must fill the slots in the order its branch reads them. Kind 4 delegates to
 * finishExecution, which settles a finished worker under the processor lock.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.util.Pair
import android.view.View
import android.view.ViewGroup

import analytics.AudioInputFormatEvent

import collect.ImmutableList
import collect.ImmutableListBuilder

import com.appsflyer.internal.AFa1uSDK
import com.appsflyer.internal.AFd1ySDK
import com.appsflyer.internal.AFi1bSDK
import com.appsflyer.internal.AFj1rSDK

import drm.DrmEventListener
import drm.Releasable

import emoji.FontRequestLoader

import emojiloader.FontRequestMetadataLoader
import emojiloader.LoaderCallback

import events.EventDispatcher

import fontprovider.FontRequestFactory

import futures.ResultFuture

import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor

import media.Format

import model.ForwardingListener

import player.AnalyticsHost
import player.DecoderReuseEvaluation
import player.MediaSourceList

import queue.MediaPeriodQueueTracker

import renderer.RendererEventDispatcher

import support.Callbacks

import videoevents.VideoInputFormatEvent

import work.Logger

import workimpl.ExecutionListener
import workimpl.Processor
import workimpl.WorkerWrapper

class DispatchRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Fixes kind 3 and leaves second null, so that branch passes a null view to endViewTransition.
     */
    constructor(container: ViewGroup?, owner: androidx.fragment.app.f_2?) : this(container, null, owner, 3) {
    }

    /**
     * Reads the worker's Boolean result and reports it to the execution listeners. An interrupted
     * or failed future counts as needing a reschedule, so listeners get true instead of the
     * exception.
     */
    private fun finishExecution(){
        val tracker = first as Processor
        val future = second as ResultFuture
        val startStopToken = third as WorkerWrapper
        val needsReschedule = try {
            future.get() as Boolean
        } catch (e: InterruptedException) {
            true
        } catch (e: ExecutionException) {
            true
        }
        // The lookup, the cleanup and the notification all happen inside one synchronized block on
        // tracker.lock.
        synchronized(tracker.lock) {
            val id = Callbacks.generationalIdOf(startStopToken.workSpec)
            val workSpecId = id.workSpecId
            val workRequest = tracker.getWorkerWrapper(workSpecId)
            // The check compares by identity. If another wrapper now holds this id, it stays
            // registered and only the listeners are notified.
            if (workRequest === startStopToken) {
                // workRequest is the same as startStopToken so we can clean it up.
                tracker.cleanUpWorker(workSpecId)
            }

            Logger.get().debug(Processor.TAG, Processor::class.java.simpleName
                    + " " + workSpecId + " executed; reschedule = " + needsReschedule)

            @Suppress("UNCHECKED_CAST")
            for (listener in tracker.executionListeners as ArrayList<ExecutionListener>) {
                listener.onExecuted(id, needsReschedule)
            }
        }
    }

    override fun run() {
        when(kind){
            0->{
                val item = first as EventDispatcher
                val windowIndex = item.windowIndex
                val mediaPeriodId = item.mediaPeriodId as MediaPeriodId?
                val listener = second as MediaSourceEventListener
                listener.onDownstreamFormatChanged(windowIndex, mediaPeriodId, third as MediaLoadData?)
            }
            // The format is stored on the player before the event is sent, and it is then reported
            // as event 1017 at the reading-position event time.
            1->{
                val dispatcher = first as RendererEventDispatcher
                val player = dispatcher.listener.player
                val format = second as Format?
                player.videoFormat = format
                val collector = player.analyticsCollector
                val eventTime = collector.generateReadingPositionEventTime()
                collector.sendEvent(eventTime, 1017, VideoInputFormatEvent(eventTime, format, third as DecoderReuseEvaluation?))
            }
            2->{
                val loader = first as FontRequestLoader
                val callback = second as Callbacks
                val executor  = third as ThreadPoolExecutor
                // The executor is set on the metadata loader under that loader's lock before load
                // is called. Any Throwable, such as the missing-provider RuntimeException or a
                // failed cast, goes to onFailed, and the executor is then shut down.
                try {
                    val fontConfig = FontRequestFactory.create(loader.context)
                            ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = fontConfig.loader as FontRequestMetadataLoader
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = executor
                    }
                    fontConfig.loader.load(LoaderCallback(callback, executor))
                } catch (t: Throwable) {
                    callback.onFailed(t)
                    executor.shutdown()
                }
            }
            3->{
                val container = first as ViewGroup
                val child = third as androidx.fragment.app.f_2
                container.endViewTransition(second as View?)
                // checkNotNull throws IllegalStateException when child.b is null, and
                // endViewTransition has already run by then.
                checkNotNull(child.b)
            }
            4->{
                finishExecution()
            }
            5->{
                val context = second as Context?
                val intent = third as Intent?
                AFa1uSDK.b(first as AFa1uSDK?, context, intent)
            }
            6->{
                val throwable = second as Throwable?
                val message = third as String?
                AFd1ySDK.a(first as AFd1ySDK?, throwable, message)
            }
            7->{
                val task = second as AFi1bSDK?
                val runnable = third as Runnable?
                AFj1rSDK.e(first as AFj1rSDK?, task, runnable)
            }
            8->{
                val host = first as AnalyticsHost
                // Suppose the builder yields [A, B] and third is B: the queue becomes [A, B], the
                // playing period A and the reading period B. An empty list still replaces the
                // queue but leaves both periods unchanged.
                val mediaPeriods = (second as ImmutableListBuilder).build()
                val collector = host.analyticsCollector
                val player = collector.player
                val tracker = collector.queueTracker
                tracker.mediaPeriodQueue = ImmutableList.copyOf(mediaPeriods)
                if (!mediaPeriods.isEmpty()) {
                    tracker.playingMediaPeriod = mediaPeriods[0] as MediaPeriodId?
                    val readingPeriod = third as MediaPeriodId
                    tracker.readingMediaPeriod = readingPeriod
                }
                // The current player period is searched for only when none is set, while the
                // timelines are refreshed every time.
                if (tracker.currentPlayerMediaPeriod == null) {
                    tracker.currentPlayerMediaPeriod = MediaPeriodQueueTracker.findCurrentPlayerMediaPeriodInQueue(
                            player,
                            tracker.mediaPeriodQueue,
                            tracker.playingMediaPeriod,
                            tracker.period)
                }
                tracker.updateMediaPeriodTimelines(player.getCurrentTimeline())
            }
            9->{
                val receiver = first as ForwardingListener
                val mediaSourceList = receiver.owner as MediaSourceList

                // second is a Pair of window index and media period id. Both are unpacked here and
                // sent with the exception to the collector of the listener's owning
                // MediaSourceList.
                mediaSourceList.analyticsCollector.onDrmSessionManagerError((second as Pair<*, *>).first as Int,
                        (second as Pair<*, *>).second as MediaPeriodId?,
                        third as Exception?)
            }
            10->{
                val dispatcher = first as RendererEventDispatcher
                val player = dispatcher.listener.player
                val collector = player.analyticsCollector
                val eventTime = collector.generateReadingPositionEventTime()
                // Unlike kind 1, the audio format is not stored on the player; only event 1009 is
                // sent.
                collector.sendEvent(eventTime, 1009, AudioInputFormatEvent(eventTime, second as Format?, third as DecoderReuseEvaluation?))
            }
            else->{
                // Every kind not matched above, negative values included, ends here and forwards a
                // DRM error with first's window index and period id.
                val dispatcher = first as Releasable
                val windowIndex = dispatcher.windowIndex
                val mediaPeriodId = dispatcher.mediaPeriodId
                (second as DrmEventListener).onDrmSessionManagerError(windowIndex, mediaPeriodId, third as Exception?)
            }
        }
    }
}
