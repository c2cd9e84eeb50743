/*
 * Binds filter option items to rows that show each option's description and a divider line, which
 * is hidden below the last row.
 */
package app.user.blog.filter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garnevio.xiangyue.repository.source.api.FilterOptionsItem
import app.recycler.adapter.BaseRecyclerAdapter
import app.recycler.item.BaseRecycleViewHolder
import com.garnevio.xiangyue.torvaria.R

class FilterOptionsAdapter(context: Context) : BaseRecyclerAdapter<FilterOptionsItem>(context) {

    override fun onBindViewHolder(holder: BaseRecycleViewHolder<*>, position: Int) {
        val viewHolder = holder as ItemViewHolderCommon
        // bind first sets the divider from the count captured at creation, and the next line
        // overrides it from the current size. For example, a holder created with 3 items and
        // rebound at position 2 after the list grows to 5 is hidden by bind, then shown again.
        viewHolder.bind(items[position], position)
        // The divider follows the list size at bind time
        viewHolder.lineView.visibility = if (position == items.size - 1) View.INVISIBLE else View.VISIBLE
    }

    override fun onCreateBaseViewHolder(parent: ViewGroup?, viewType: Int): BaseRecycleViewHolder<*> {
        // The holder keeps the item count from the moment it was created.
        return ItemViewHolderCommon(mInflater.inflate(R.layout.item_filter_options, parent, false), items.size)
    }

    class ItemViewHolderCommon(itemView: View, private val itemCount: Int) : BaseRecycleViewHolder<FilterOptionsItem>(itemView) {

        val descText: TextView = itemView.findViewById(R.id.tv_desc)
        val lineView: View = itemView.findViewById(R.id.view_line)

        override fun bind(item: FilterOptionsItem?, position: Int) {
            // A null item or a null description shows an empty string.
            descText.text = item?.type_desc ?: ""
            // No divider below the last option
            if (position == itemCount - 1) {
                lineView.visibility = View.INVISIBLE
            } else {
                lineView.visibility = View.VISIBLE
            }
        }
    }
}
