// Stand-in for the image loader's asset fetcher (variant 0 opens a stream, others a file descriptor).
package com.bumptech.glide.load.data

import android.content.res.AssetManager
import java.io.Closeable

class j_2(private val assets: AssetManager, private val path: String, private val variant: Int) : e_2() {
    override fun open(): Closeable = if (variant == 0) assets.open(path) else assets.openFd(path)
}
