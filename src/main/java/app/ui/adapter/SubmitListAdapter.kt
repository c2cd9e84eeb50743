package app.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class SubmitListAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    layoutResId: Int,
    data: MutableList<T>? = null,
    val differ: DiffUtil.ItemCallback<T>? = null
) : BaseQuickAdapter<T, VH>(layoutResId, data) {

    init {
        differ?.let { setDiffCallback(it) }
    }

    /**
     * Submits a new list to be displayed; it is diffed when [differ] is set.
     *
     * A list equal to the current data is skipped, only the callback runs.
     *
     *@param newData The new list to be displayed.
     */
    fun submitList(newData: List<T>, commitCallback: Runnable? = null) {
        // Copies newData into a new mutable list, so the caller's list object is not handed on.
        val newList = newData.toMutableList()
        // An equal list skips the update but still runs commitCallback, so callers waiting on it
        // always get called.
        if (data == newList) {
            commitCallback?.run()
            return
        }
        if (differ != null) {
            setDiffNewData(newList, commitCallback)
        } else {
            // Without a differ the list is swapped directly and commitCallback runs right
            // afterwards, on the same call.
            this.setList(newList)
            commitCallback?.run()
        }
    }
}
