/*
 * Passes a long press on a picture cell to the adapter's current listener, which is read at press
 * time.
 */
package app.blog.picadapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @Description:    per item 长按监听
 */
internal class ItemLongClickListener(
    private val adapter: MicroblogPicsAdapter,
    private val holder: RecyclerView.ViewHolder
) :
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val listener = adapter.onItemClickListener
        if (listener != null) {
            listener.onItemLongClick(holder)
        }
        // Returns true even with no listener, so the press is always consumed.
        return true
    }
}
