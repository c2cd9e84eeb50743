/*
 * Sets the margins of each cell in a RecyclerView grid by filling the outRect that the layout
 * reads for every child. The left and right insets depend on the item's column, which is its
 * adapter position modulo spanCount. The top inset depends on whether the item sits in the first
 * row.
 */
package app.ui.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.device.DensityUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * spanCount must not be zero, because each branch takes the position modulo spanCount. The context
 * is used to turn dp values into pixels.
 */
class GridSpacingItemDecoration(private val context: Context, private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // When the proxy reports support, outRect is returned untouched.
        if (PatchProxy.proxy(arrayOf(outRect, view, parent, state), this, changeQuickRedirect, false, 8683, arrayOf(Rect::class.java, View::class.java, RecyclerView::class.java, RecyclerView.State::class.java), Void::class.java).isSupported) {
            return
        }

        // first column gets no left inset, last column no right inset
        if (parent.getChildAdapterPosition(view) % spanCount == 0) {
            outRect.left = 0
            outRect.right = DensityUtil.dip2px(context, 6f)
        } else if (parent.getChildAdapterPosition(view) % spanCount == spanCount - 1) {
            outRect.left = DensityUtil.dip2px(context, 6f)
            outRect.right = 0
        } else {
            outRect.left = DensityUtil.dip2px(context, 6f)
            outRect.right = DensityUtil.dip2px(context, 6f)
        }

        // every row but the first is spaced from the one above
        if (parent.getChildAdapterPosition(view) >= spanCount) {
            // With spanCount 3, positions 0 to 2 get a top of 0 and position 3 onward get 16dp.
            // The else branch sets top explicitly instead of relying on the incoming rect.
            outRect.top = DensityUtil.dip2px(context, 16f)
        } else {
            outRect.top = 0
        }
    }
}
