package app.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.item.BaseViewHolder

/**
 * [BaseListAdapter] under the names its newer subclasses use: they create their rows in [onCreateBaseViewHolder]
 * and inflate with [mInflater].
 */
abstract class BaseRecyclerAdapter<T>(context: Context) : BaseListAdapter<T>(context) {

    val mInflater: LayoutInflater
        get() = inflater

    val mList: List<T>
        get() = items

    val dataList: List<T>
        get() = items

    abstract fun onCreateBaseViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*>

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> =
        onCreateBaseViewHolder(parent, viewType)
}
