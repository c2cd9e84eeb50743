/*
 * Sets a right offset of spacing pixels after each item in a RecyclerView; this code does not set
 * the other sides.
 */
package user.cert.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 设置每个项的右边距
        outRect.right = spacing
    }
}
