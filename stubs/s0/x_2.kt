// Stand-in for the player engine: the player, its listeners, playback-info updates and messages.
package s0

import analytics.AnalyticsCollector
import analytics.Event
import analytics.EventTime
import android.view.Surface
import j0.Period
import j0.T
import java.util.concurrent.CopyOnWriteArrayList
import player.Player

fun interface PlayerListener {
    fun onEvent(code: Int, event: Any?)
}

class ListenerList {
    @JvmField val listeners = CopyOnWriteArrayList<PlayerListener>()

    fun e(code: Int, event: Any?) = listeners.forEach { it.onEvent(code, event) }
}

/** The video-size-changed event. */
class s_2(@JvmField val a: j0.d0_2?)

/** The player's analytics collector under the engine's names. */
class F_2(player: Player) : AnalyticsCollector(player) {
    fun S() = generateReadingPositionEventTime()

    fun T(eventTime: EventTime, code: Int, event: Event) = sendEvent(eventTime, code, event)
}

data class PeriodId(@JvmField val a: Any?, @JvmField val ad: Boolean = false) {
    fun b() = ad
}

/** Timeline a, period b, discontinuity position d, current position r. */
class PlaybackInfo(@JvmField val a: T, @JvmField val b: PeriodId, @JvmField val d: Long, @JvmField val r: Long)

/** Playback-info update: info b, c operations done, discontinuity d with reason e, f with reason g. */
class B_2(@JvmField val b: PlaybackInfo, @JvmField val c: Int, @JvmField val d: Boolean, @JvmField val e: Int, @JvmField val f: Boolean, @JvmField val g: Int)

/** The playlist timeline made of one timeline per source. */
class X_2(@JvmField val h: Array<T>) : T(h.flatMap { it.uids }, h.flatMap { it.offsets.asList() }.toLongArray())

class w_2 {
    @JvmField var b = T()
}

class u_2(@JvmField val d: x_2)

/** The internal playback thread. */
class E_2

class j_2(message: String?) : Exception(message)

fun interface MessageTarget {
    fun b(type: Int, payload: Any?)
}

/** A message for target a: type d, payload e; b(true) marks it processed and wakes waiting threads; a cancelled one is not delivered. */
class W_2(@JvmField val a: MessageTarget, @JvmField val d: Int, @JvmField val e: Any?) {
    @JvmField var processed = false
    @JvmField var canceled = false

    @Synchronized
    fun b(done: Boolean) {
        processed = processed || done
        (this as Object).notifyAll()
    }
}

class x_2 : Player() {
    @JvmField val A = ListenerList()
    @JvmField val F = F_2(this)
    @JvmField var surface: Surface? = null
    @JvmField var T_2 = 0
    @JvmField var U = 0
    @JvmField var V = false
    @JvmField var W = 0
    @JvmField var p0 = PlaybackInfo(T(), PeriodId(null), 0, 0)
    @JvmField var q0 = 0
    @JvmField var r0 = 0L
    @JvmField val D = ArrayList<w_2>()
    @JvmField val C = Period()
    @JvmField var lastUpdate: List<Any?>? = null

    init {
        analyticsCollector = F
    }

    fun y0(surface: Surface?) {
        this.surface = surface
    }

    /** Applies new playback info and records the update's arguments. */
    fun C0(info: PlaybackInfo, a: Int, b: Int, discontinuity: Boolean, reason: Int, positionUs: Long, c: Int, d: Boolean) {
        p0 = info
        lastUpdate = listOf(info, a, b, discontinuity, reason, positionUs, c, d)
    }
}
