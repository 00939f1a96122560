// Stand-in for the image loader's data fetcher: opens the data on loadData.
package com.bumptech.glide.load.data

import java.io.Closeable

abstract class e_2 {
    protected abstract fun open(): Closeable

    fun loadData(): Any = open()
}
