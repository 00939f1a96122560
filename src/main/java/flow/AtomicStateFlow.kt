/*
 * Keeps one volatile state value, with null stored as FlowSymbols.NULL, replaced by the
 * synchronized updateState or through the STATE field updater.
 */
package flow

import flowinternal.FlowSymbols
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

// A state value changed by compare-and-set; a null value is stored as FlowSymbols.NULL.
class AtomicStateFlow(initial: Any?) {
    @Volatile @JvmField var state: Any? = initial ?: FlowSymbols.NULL

    @Synchronized
    fun updateState(expected: Any?, update: Any?): Boolean {
        // A null expected skips the check, and the match uses equals, not identity.
        if (expected != null && state != expected) return false
        state = update ?: FlowSymbols.NULL
        return true
    }

    companion object {
        @JvmField val STATE: AtomicReferenceFieldUpdater<AtomicStateFlow, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(AtomicStateFlow::class.java, Any::class.java, "state")
    }
}
