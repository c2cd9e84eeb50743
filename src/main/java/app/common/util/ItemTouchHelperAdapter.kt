package app.common.util

import androidx.recyclerview.widget.RecyclerView

/**
 * What an adapter does when its items are dragged ([ItemDragCallback]).
 */
interface ItemTouchHelperAdapter {
    fun onItemMove(fromHolder: RecyclerView.ViewHolder?, toHolder: RecyclerView.ViewHolder?)

    fun onItemDissmiss(holder: RecyclerView.ViewHolder?)

    fun onItemSelect(holder: RecyclerView.ViewHolder?)

    fun onItemClear(holder: RecyclerView.ViewHolder?)
}
