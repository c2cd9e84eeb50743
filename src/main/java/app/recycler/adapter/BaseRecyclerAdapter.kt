package app.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.item.BaseRecycleViewHolder

/**
 * An adapter over a mutable list of items: subclasses create their rows in [onCreateBaseViewHolder] and bind them
 * in onBindViewHolder.
 */
abstract class BaseRecyclerAdapter<T>(val context: Context) : RecyclerView.Adapter<BaseRecycleViewHolder<*>>() {

    @JvmField
    val mInflater: LayoutInflater = LayoutInflater.from(context)

    @JvmField
    var items: MutableList<T> = ArrayList()

    abstract fun onCreateBaseViewHolder(parent: ViewGroup?, viewType: Int): BaseRecycleViewHolder<*>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecycleViewHolder<*> =
        onCreateBaseViewHolder(parent, viewType)

    override fun getItemCount(): Int = items.size

    /** Appends the items and announces the inserted range. */
    fun addAll(collection: Collection<T>) {
        val start = items.size
        items.addAll(collection)
        notifyItemRangeInserted(start, collection.size)
    }

    /** Removes every item and announces the removed range. */
    fun clear() {
        val size = items.size
        items.clear()
        notifyItemRangeRemoved(0, size)
    }
}
