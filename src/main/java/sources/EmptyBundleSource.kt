package sources

import android.os.Bundle
import media.source.Bundleable

/** The source with nothing to store: an empty Bundle. */
class EmptyBundleSource : Bundleable {
    override fun toBundle() = Bundle()
}
