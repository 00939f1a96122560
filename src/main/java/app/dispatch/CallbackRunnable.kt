/*
 * Packs four untyped arguments and a kind code into one Runnable so that several different
 * deferred calls share a class. run() casts the arguments back to the types the chosen branch
 * expects and makes a single call, so the caller must fill the slots in the order that branch
 * reads them.
 */
package app.dispatch

import android.content.Context

import androidx.work.impl.WorkDatabase

import com.appsflyer.internal.AFc1bSDK
import com.appsflyer.internal.AFj1rSDK

import events.EventDispatcher

import methodchannel.MethodResult

import model.WorkGenerationalId

import securestorage.MainThreadResult

import work.Configuration

import workimpl.Scheduler
import workimpl.Schedulers

class CallbackRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        when(kind){
            0 -> {
                val windowIndex = (first as EventDispatcher).windowIndex
                val listener = second as MediaSourceEventListener
                listener.onUpstreamDiscarded(windowIndex, third as MediaPeriodId?, fourth as MediaLoadData?)
            }
            1 -> {
                (first as MainThreadResult).result.error(second as String?, third as String?, fourth)
            }
            2->{
                @Suppress("UNCHECKED_CAST")
                val items = first as List<Scheduler>
                for (item in items) {
                    // Every scheduler cancels the same work spec id before the whole list is
                    // passed to Schedulers.schedule, so cancellation comes ahead of rescheduling.
                    item.cancel((second as WorkGenerationalId).workSpecId)
                }
                Schedulers.schedule(third as Configuration?, fourth as WorkDatabase?, items)
            }
            3 -> {
                val result = first as MethodResult
                // Unlike kind 1, the code in second is cast to a non-null String, so a null code
                // throws before error is called.
                result.error(second as String, third as String?, fourth)
            }
            else -> {
                val runnable = third as Runnable?
                val task = fourth as AFc1bSDK?
                AFj1rSDK.b(first as AFj1rSDK?, second as Context?, runnable, task)
            }
        }
    }

}
