/*
 * Holds a fixed Uri and mutable state: callbacks, a Bundleable that starts empty, a retry count
 * from zero, and items.
 */
package media.source;

import android.net.Uri;

import java.util.List;

import sources.EmptyBundleSource;
import listeners.ListenerSet;

public final class UriSource {
	public final Uri uri;
	public final ListenerSet callbacks = new ListenerSet();
	public Bundleable bundleSource = new EmptyBundleSource();
	public int retryCount = 0;
	public List items;

	public UriSource(Uri initialUri) {
		this.uri = initialUri;
	}
}
