package ids

import java.util.concurrent.atomic.AtomicLong

/** Source of unique ids for load tasks. */
object TaskIds {
    @JvmField val counter = AtomicLong()
}
