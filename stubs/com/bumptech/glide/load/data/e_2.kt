// Stand-in for the image loader's data fetcher: opens the data on loadData and closes it on cleanup.
package com.bumptech.glide.load.data

import java.io.Closeable

abstract class e_2 {
    @JvmField
    var data: Closeable? = null

    protected abstract fun open(): Closeable

    fun loadData(): Any = open().also { data = it }

    fun cleanup() {
        data?.close()
        data = null
    }
}
