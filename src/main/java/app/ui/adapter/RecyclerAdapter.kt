/*
 * Converts between data-list indices and RecyclerView positions by subtracting or adding the
 * header count.
 */
package app.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

fun <T> BaseQuickAdapter<T, *>.getItemAt(viewHolder: RecyclerView.ViewHolder): T? {
    val pos = getItemPosition(viewHolder)
    // Positions outside the data, such as headers, footers or NO_POSITION, give null. For example,
    // with one header, binding position 0 gives -1.
    return if (pos in data.indices) data[pos] else null
}

fun BaseQuickAdapter<*, *>.getItemPosition(viewHolder: RecyclerView.ViewHolder): Int {
    return viewHolder.bindingAdapterPosition - headerLayoutCount
}

fun BaseQuickAdapter<*, *>.findViewHolderAt(position: Int): BaseViewHolder? {
    if (position < 0) {
        return null
    }
    val viewHolderIndex = position + headerLayoutCount
    val holder = recyclerViewOrNull?.findViewHolderForLayoutPosition(viewHolderIndex)
    return holder as? BaseViewHolder
}
