package app.adapter

import android.database.Cursor
import android.net.Uri

// Queries a content provider through a held client; close() releases the client.
interface ProviderQueryWrapper {
    fun queryProvider(uri: Uri, projection: Array<String>?, args: Array<String>?): Cursor?
    fun close()
}

typealias DefaultValues = unnamed.DefaultValues
