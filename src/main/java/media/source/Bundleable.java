package media.source;

import android.os.Bundle;

/** Interface for objects that can be converted to a {@link Bundle}. */
public interface Bundleable {

	/** Returns a {@link Bundle} representing the information stored in this object. */
	Bundle toBundle();
}
