package support

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

// Layout geometry of a list host view.
open class RecyclerLayoutManager(@JvmField val host: ViewGroup) {
    val height: Int get() = host.height
    fun getChildAt(index: Int): View = host.getChildAt(index)
    fun getChildCount() = host.childCount
    fun getPaddingBottom() = host.paddingBottom
}

// Per-child layout params that carry the item-decoration insets.
class RecyclerLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField val decorInsets = Rect()
}

// Bounds of a parent and its children along one axis.
interface ViewBoundsCallback {
    fun getChildAt(index: Int): View
    fun getChildCount(): Int
    fun getAvailableSpace(): Int
    fun getViewTop(view: View): Int
    fun getViewBottom(view: View): Int
}
