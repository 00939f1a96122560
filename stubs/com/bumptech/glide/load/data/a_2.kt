// Stand-in for the image loader's local-URI fetcher (variant 1 opens a stream, others a file descriptor).
package com.bumptech.glide.load.data

import android.content.ContentResolver
import android.net.Uri
import java.io.Closeable
import java.io.FileNotFoundException

class a_2(private val resolver: ContentResolver, private val uri: Uri, private val variant: Int) : e_2() {
    override fun open(): Closeable =
        (if (variant == 1) resolver.openInputStream(uri) else resolver.openAssetFileDescriptor(uri, "r"))
            ?: throw FileNotFoundException("No data for $uri")
}
