/*
 * SubmitListAdapter with BaseViewHolder fixed, so subclasses supply only the item type, the
 * layout, and optional data and differ.
 */
package app.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class SimpleQuickAdapter<T> @JvmOverloads constructor(
    layoutResId: Int,
    data: MutableList<T>? = null,
    differ: DiffUtil.ItemCallback<T>? = null
) : SubmitListAdapter<T, BaseViewHolder>(layoutResId, data, differ)
