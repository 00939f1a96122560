/*
 * Bundles an integer opcode with an untyped target and argument, so one Runnable type can carry
 * many small deferred actions. run() switches on the opcode, and the chosen private method casts
 * target and argument to the types that case expects. It then forwards the argument, completes a
 * reply or a future, or updates the target's fields. Cases share no state of their own; the only
 * shared state is what the target objects hold, and a few cases lock on the target or on a shared
 * monitor before touching it.
 */
package dispatch

import B1.v_2

import G0.H_2
import G0.L_2

import M0.z_2

import O0.B_2

import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.util.Log
import android.view.Surface

import androidx.work.impl.workers.ConstraintTrackingWorker

import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustThirdPartySharing

import e.D_2

import io.flutter.plugin.platform.s_2
import io.flutter.view.FlutterCallbackInformation

import j0.T
import j0.d0_2

import java.util.Arrays
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Future

import s0.E_2
import s0.W_2
import s0.X_2
import s0.u_2
import s0.x_2

import vn.hunghd.flutterdownloader.DownloadWorker

/**
 * The target and argument types must match the opcode, or the casts throw ClassCastException.
 * Opcodes outside 0..28 go to reportAudioDecoderReleased.
 */
class DispatchRunnable(val opcode: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        // Each branch is independent; the opcode alone picks both the casts and the action, so a
        // new case needs a number here and a matching method below.
        when (opcode) {
            0 -> setTypeface()
            1 -> runCommandThenScheduleNext()
            2 -> setSeekMap()
            3 -> reportVideoSizeChanged()
            4 -> reportVideoCodecError()
            5 -> reportVideoDecoderReleased()
            6 -> setSurfaceTexture()
            7 -> deliverLayoutInfo()
            8 -> replyPendingResult()
            9 -> cancelFutureIfStopped()
            10 -> replySuccessIgnoringRepeat()
            11 -> throwPolicyViolation()
            12 -> stopWorkForToken()
            13 -> applySessionState()
            14 -> activateSession()
            15 -> addThirdPartySharing()
            16 -> setAdjustConfig()
            17 -> addBackInvokerObserver()
            18 -> replyList()
            19 -> notifyConstraintListeners()
            20 -> updatePictureInPicture()
            21 -> runTaskThenScheduleNext()
            22 -> startBackgroundChannel()
            23 -> sendToBackgroundChannel()
            24 -> completeWorkerFuture()
            25 -> supplyToConsumer()
            26 -> linkTrackedFuture()
            27 -> applyPlaybackInfoUpdate()
            28 -> deliverMessage()
            else -> reportAudioDecoderReleased()
        }
    }

    private fun setTypeface() {
        val owner = target as N0.f_2
        val typeface = argument as Typeface?
        owner.f(typeface)
    }

    private fun runCommandThenScheduleNext() {
        val command = target as Runnable
        val executor = argument as v_2
        // The finally block calls the executor's d() whether or not the command throws.
        try {
            command.run()
        } finally {
            executor.d()
        }
    }

    private fun setSeekMap() {
        val host = target as L_2
        val header = host.H
        val info = argument as B_2?
        host.O = if (header == null) info else O0.s_2(TIME_UNSET)
        // The argument must be non-null: it is read with !! whichever branch set O.
        if (info!!.j() == TIME_UNSET && host.P != TIME_UNSET) {
            // If info reports TIME_UNSET from j() while P already holds a value, O is wrapped in
            // H_2 together with host.
            host.O = H_2(host, host.O)
        }
        // P is taken from O after any wrapping, so v.v below sees the wrapped object's j() rather
        // than info's.
        host.P = host.O.j()
        // Example: V false and info.j() == TIME_UNSET gives Q = true and R = 7; a set value from
        // j(), or V true, gives Q = false and R = 1.
        val unknownLength = !host.V && info.j() == TIME_UNSET
        host.Q = unknownLength
        host.R = if (unknownLength) 7 else 1
        host.v.v(host.P, info.f(), host.Q)
        // w() is called only while L is false.
        if (!host.L) {
            host.w()
        }
    }

    private fun reportVideoSizeChanged() {
        val listener = target as z_2
        val player = listener.c.d
        val event = s0.s_2(argument as d0_2?)
        player.A.e(25, event)
    }

    private fun reportVideoCodecError() {
        val listener = target as z_2
        val collector = listener.c.d.F
        val eventTime = collector.S()
        // S() supplies one event time that is both passed to T and captured in the event built by
        // k1.a_2; the two video cases and reportAudioDecoderReleased follow the same pattern with
        // different fixed codes.
        collector.T(eventTime, 1030, k1.a_2(eventTime, argument as Exception?, 10))
    }

    private fun reportVideoDecoderReleased() {
        val listener = target as z_2
        val collector = listener.c.d.F
        val eventTime = collector.S()
        collector.T(eventTime, 1019, k1.a_2(eventTime, argument as String?, 19))
    }

    private fun setSurfaceTexture() {
        val holder = target as N0.l_2
        // The old texture and surface are captured before the fields are overwritten, so they can
        // be released after every listener has received the new surface.
        val oldTexture = holder.v
        val oldSurface = holder.w
        val texture = argument as SurfaceTexture
        val surface = Surface(texture)
        holder.v = texture
        holder.w = surface
        (holder.d as CopyOnWriteArrayList<u_2>).forEach { it.d.y0(surface) }
        // Release happens only after the new surface has been handed out; either old value may be
        // null, in which case its release is skipped.
        oldTexture?.release()
        oldSurface?.release()
    }

    private fun deliverLayoutInfo() {
        val callback = target as X1.m_2
        val layoutInfo = argument as U1.l_2
        callback.c.accept(layoutInfo)
    }

    private fun replyPendingResult() {
        val handler = target as a4.c_2
        // The reply object is read from handler.b when this runs, not when the Runnable was built.
        val result = handler.b as t4.q_2
        result.success(argument)
    }

    private fun cancelFutureIfStopped() {
        val worker = target as b2.s_2
        val future: Future<*> = argument as I3.b_2<*>
        // The future is cancelled with interruption only when E.d is an l2.a_2; otherwise it is
        // left running.
        if (worker.E.d is l2.a_2) future.cancel(true)
    }

    private fun replySuccessIgnoringRepeat() {
        val result = target as t4.q_2
        try {
            // Any IllegalStateException thrown by success() is caught and dropped; other
            // exceptions still propagate.
            result.success(argument)
        } catch (ignore: IllegalStateException) {
        }
    }

    private fun throwPolicyViolation() {
        val violation = argument as c0.f_2
        // The violation is logged with the target read as a nullable String, then rethrown, so
        // this case always ends by throwing.
        Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + (target as String?), violation)
        throw violation
    }

    private fun stopWorkForToken() {
        val scheduler = target as c2.d_2
        val token = argument as b2.k
        (scheduler.i as j2.c_2).r(token, 3)
    }

    private fun applySessionState() {
        val controller = target as c4.f_2
        val state = argument as c4.e_2
        // Order matters: state.b runs before f is replaced, and e runs after, so e sees the new
        // state.
        state.b.run()
        controller.f = state
        controller.e.run()
    }

    private fun activateSession() {
        val manager = target as c4.h_2
        val session = argument as c4.f_2

        // All reads and updates of t, u and v happen under the manager's monitor.
        synchronized(manager) {
            // The snapshot is taken before session is added to t, so the loop revisits only
            // sessions already present; if session was among them, it is passed to e() twice.
            val snapshot = HashSet(manager.t)
            manager.u.remove(session)
            manager.t.add(session)

            val state = session.f
            val owner = state?.a
            // The value of f?.a() is removed from v only when f is null, its a is null, or a.e.j()
            // is false, and only if that value is non-null.
            if (state == null || owner == null || !owner.e.j()) {
                if (session.f?.a() != null) {
                    manager.v.remove(session.f?.a())
                }
            }

            manager.e(session)

            for (other in snapshot)
                manager.e(other)
        }
    }

    private fun addThirdPartySharing() {
        // The static helper takes (argument, target) here, whereas setAdjustConfig passes (target,
        // argument).
        val handler = target as ActivityHandler?
        val sharing = argument as AdjustThirdPartySharing?
        ActivityHandler.U(sharing, handler)
    }

    private fun setAdjustConfig() {
        val handler = target as ActivityHandler?
        val config = argument as AdjustConfig?
        ActivityHandler.g(handler, config)
    }

    private fun addBackInvokerObserver() {
        val dispatcher = target as e.o_2?
        val callback = argument as D_2?
        e.o_2.`_access$addObserverForBackInvoker`(dispatcher, callback)
    }

    private fun replyList() {
        val handler = target as e4.a_2
        val list = argument as List<*>?
        handler.i.success(list)
    }

    private fun notifyConstraintListeners() {
        val listeners = target as List<g2.b_2>
        val tracker = argument as h2.f_2

        // Every listener receives tracker.e, in list order.
        listeners.forEach { it.a(tracker.e) }
    }

    private fun updatePictureInPicture() {
        val helper = target as i5.h_2
        val player = argument as i5.e_2

        // u is required non-null, and in the picture-in-picture branch v and w are too; a missing
        // one throws NullPointerException.
        val activity = helper.u!!

        // While still in picture-in-picture mode, w is posted on v after 100 ms; otherwise the
        // player is stopped and the handler and task fields are cleared.
        if (activity.isInPictureInPictureMode) {
            val handler = helper.v!!
            val task = helper.w!!
            handler.postDelayed(task, 100L)

        } else {
            player.c(false)
            // n's q() is called only if n is set, and before n is cleared.
            player.n?.q()
            player.n = null
            helper.v?.let {
                // removeCallbacksAndMessages(null) drops every pending callback and message on
                // that handler, including any earlier post of w.
                it.removeCallbacksAndMessages(null)
                helper.v = null
            }
            helper.w = null
        }
    }

    private fun runTaskThenScheduleNext() {
        val task = argument as Runnable?
        val executor = target as v_2
        try {
            // The task is asserted non-null; even if that throws, finally still calls d().
            task!!.run()
        } finally {
            executor.d()
        }
    }

    private fun startBackgroundChannel() {
        val worker = target as DownloadWorker
        val context = argument as Context
        initBackgroundChannel(worker, context)
    }

    private fun sendToBackgroundChannel() {
        val worker = target as DownloadWorker
        val args = argument as List<*>
        // Nothing is sent when x is null; initBackgroundChannel is where this file assigns x.
        worker.x?.a("", args, null)
    }

    private fun completeWorkerFuture() {
        val worker = target as k2.r_2
        val future = argument as l2.k<Any?>
        // When d.d is an l2.a_2 the future is cancelled with interruption; otherwise s.a() is
        // computed and passed to l().
        if (worker.d.d !is l2.a_2) future.l(worker.s.a())
        else future.cancel(true)
    }

    private fun supplyToConsumer() {
        // e() is called when this runs, so the value reflects the target's state at run time.
        val value = (target as m0.p_2).e()
        val consumer = argument as K0.f_2
        consumer.a(value)
    }

    private fun linkTrackedFuture() {
        val worker = target as ConstraintTrackingWorker
        val innerFuture = argument as I3.b_2<Nothing>
        // Reading v and acting on w both happen under one lock on worker.u.
        synchronized(worker.u) {
            // If v is set, w receives a new a2.o_2 through j() and innerFuture is not used;
            // otherwise innerFuture is passed to w.l().
            if (worker.v) {
                val future = worker.w
                val cause = a2.o_2()
                future.j(cause)
            } else {
                worker.w.l(innerFuture)
            }
        }
    }

    private fun applyPlaybackInfoUpdate() {
        val player = target as x_2
        val update = argument as s0.B_2
        // T_2 is reduced by c; the rest of the update is applied only when this brings it to
        // exactly zero.
        player.T_2 -= update.c

        val pending = player.T_2
        // U and V set by an earlier update persist across updates until the count reaches zero,
        // where V is cleared.
        if (update.d) {
            player.U = update.e
            player.V = true
        }

        if (update.f) {
            player.W = update.g
        }

        if (pending == 0) {
            val timeline = update.b.a
            if (!player.p0.a.q() && timeline.q()) {
                player.q0 = -1
                player.r0 = 0L
            }
            if (!timeline.q()) {
                // The timeline must be an X_2 here; its array h is paired by index with D, after
                // m0.b_2.j is given whether both sizes match.
                val timelines = Arrays.asList(*(timeline as X_2).h)
                m0.b_2.j(timelines.size == player.D.size)
                for (index in timelines.indices)
                    (player.D[index] as s0.w_2).b = timelines[index] as T
            }
            // Worked cases: V false gives no discontinuity and TIME_UNSET; V true with equal b and
            // d == p0.r also gives none; otherwise the start is info.d + period.e, or update.b.d
            // when the timeline's q() or b.b() is true.
            var discontinuity = true
            var windowStartPositionUs = TIME_UNSET
            if (player.V) {
                if (update.b.b.equals(player.p0.b) && update.b.d == player.p0.r) {
                    discontinuity = false
                }
                if (discontinuity) {
                    if (!timeline.q() && !update.b.b.b()) {
                        val info = update.b
                        val period = player.C
                        // player.C is handed to h() and then e is read from it, so the same period
                        // object is reused across updates.
                        timeline.h(info.b.a, period)
                        windowStartPositionUs = info.d + period.e
                    } else {
                        windowStartPositionUs = update.b.d
                    }
                }
            } else {
                discontinuity = false
            }
            // V is cleared before C0, so a set V affects only one call to C0.
            player.V = false
            player.C0(update.b, 1, player.W, discontinuity, player.U, windowStartPositionUs, -1, false)
        }
    }

    private fun deliverMessage() {
        val message = argument as W_2
        target as E_2
        try {
            // The cancellation flag is read under the message's monitor; a cancelled message
            // is neither delivered nor marked processed.
            synchronized(message) { if (message.canceled) return }
            try {
                message.a.b(message.d, message.e)
            } finally {
                // b(true) is called whether or not delivery throws.
                message.b(true)
            }
        } catch (error: s0.j_2) {
            m0.b_2.o("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", error)
            throw RuntimeException(error)
        }
    }

    private fun reportAudioDecoderReleased() {
        val listener = target as z_2
        val collector = listener.c.d.F
        val eventTime = collector.S()
        collector.T(eventTime, 1012, t0.b_2(eventTime, argument as String?, 26))
    }

    private fun initBackgroundChannel(worker: DownloadWorker, context: Context) {
        // Q is held on the DownloadWorker class and shared across workers; locking
        // DownloadWorker.O makes the null check and creation happen as one step when workers start
        // concurrently.
        synchronized(DownloadWorker.O) {
            if (DownloadWorker.Q == null) {
                val sharedPreferences: SharedPreferences = context.getSharedPreferences("vn.hunghd.downloader.pref", Context.MODE_PRIVATE)
                val callbackHandle: Long = sharedPreferences.getLong("callback_dispatcher_handle_key", 0L)
                DownloadWorker.Q = k4.c_2(worker.d, null, s_2(), false, false)
                val flutterCallback = FlutterCallbackInformation.lookupCallbackInformation(callbackHandle)
                if (flutterCallback == null) {
                    // On a failed lookup the method returns without creating a channel, leaving x
                    // unchanged.
                    worker.u("Fatal: failed to find callback")
                    return
                }
                val appBundlePath: String = (f4.b_2.w().e as n4.d_2).d.b
                val assets: AssetManager = worker.d.assets
                DownloadWorker.Q?.c?.b(f4.b_2(assets, appBundlePath, flutterCallback, 5))
            }
        }

        val engine = DownloadWorker.Q!!
        val messenger = engine.c
        // Each worker gets its own channel on the shared messenger c, and the worker is passed to
        // the channel's b().
        val channel = t4.r_2(messenger, "vn.hunghd/downloader_background")
        worker.x = channel
        channel.b(worker)
    }

    private companion object {
        /** Marker for a time value that is not set. */
        const val TIME_UNSET = -9223372036854775807L
    }
}
