/*
 * Shows a list of OpenGuardItem rows with name, days and gold amount, and keeps one chosen row
 * through each item's default flag. createItemViewHolder inflates every row as an
 * OpenGuardViewHolder, and onBindViewHolder hands it the item and its position. A click on a row
 * clears the flag on all items, sets it on the clicked one, then calls onItemClick with that
 * position. A row's highlight is set only in bind, from the flag.
 */
package homepage.guard.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.font.FontCache
import app.recycler.adapter.BaseListAdapter
import app.recycler.item.BaseViewHolder
import app.rx.view.RxViews
import com.garnevio.xiangyue.repository.source.api.OpenGuardItem
import com.garnevio.xiangyue.torvaria.R

class OpenGuardAdapter(context: Context) : BaseListAdapter<OpenGuardItem>(context) {
    // 点击事件的回调，参数为被点击的位置
    var onItemClick: ((position: Int) -> Unit)? = null

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = items[position]
        // The cast holds because createItemViewHolder only ever returns OpenGuardViewHolder.
        val viewHolder = holder as OpenGuardViewHolder
        viewHolder.bind(item,position)
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        val itemView = inflater.inflate(R.layout.item_open_guard, parent, false)
        return OpenGuardViewHolder(itemView)
    }

    // 重置所有 item 的选中状态
    private fun resetSelections() {
        items.forEach { item ->
            item.set_default(0)
        }
    }

    inner class OpenGuardViewHolder(itemView: View) : BaseViewHolder<OpenGuardItem>(itemView) {
        var nameTextView: TextView = itemView.findViewById(R.id.tv_open_guard_title)
        var amountTextView: TextView = itemView.findViewById(R.id.txtCoinCount)
        var daysTextView: TextView = itemView.findViewById(R.id.tv_open_guard_time)
        var item: ConstraintLayout = itemView.findViewById(R.id.cl_open_guard_home)
        /**
         * Loaded once per holder from the app assets and applied to the amount and days views on
         * each bind.
         */
        val typeface: Typeface = FontCache.getInstance().loadDefaultTypeface(context.assets)

        override fun bind(itemData: OpenGuardItem?, position: Int) {

            amountTextView.typeface = typeface
            daysTextView.typeface = typeface

            // 绑定数据到相应的视图
            nameTextView.text = itemData?.name
            // For a null itemData, the nullable toString shows the text "null".
            daysTextView.text = itemData?.day.toString()
            amountTextView.text = "${itemData?.gold}金币"

            // Only a flag of 1 marks the row as selected; a null item counts as unselected.
            item.isSelected = itemData?.is_default() == 1

            // 设置整个 item 的点击事件
            RxViews.clicks(item).subscribe {
                // Clearing every flag first leaves the clicked item as the only one with flag 1.
                resetSelections()
                itemData?.set_default(1)
                onItemClick?.invoke(position)
            }
        }
    }
}
