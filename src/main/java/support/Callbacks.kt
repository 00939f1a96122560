package support

import model.WorkGenerationalId
import model.WorkSpecRecord

/** Callback of a metadata load; also gives the generational id of a work spec. */
abstract class Callbacks {
    abstract fun onLoaded(result: Any?)

    abstract fun onFailed(t: Throwable?)

    companion object {
        @JvmStatic fun generationalIdOf(spec: WorkSpecRecord) = WorkGenerationalId(spec.id, spec.generation)
    }
}
