package app.recycler.item

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of [app.recycler.adapter.BaseRecyclerAdapter]: binds one item at its position.
 */
abstract class BaseRecycleViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    val context: Context
        get() = itemView.context

    abstract fun bind(item: T?, position: Int)
}
