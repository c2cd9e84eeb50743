/*
 * Binds each PropItem into an item_prop cell showing its name, date text, image, a count written
 * as "x" plus num, an optional validity line and a new badge. A click on the cell's tv_confirm
 * button is handed to the callback that the fragment supplies.
 */
package app.rmuser.prop.acquired

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import app.common.util.ImageLoadUtils
import app.ui.adapter.SimpleQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevio.xiangyue.repository.source.api.PropItem
import com.garnevio.xiangyue.torvaria.R
import kotlinx.android.synthetic.main.item_prop.view.*

/**
 * 我的道具列表
 */
class PropAdapter(private val userClick: (item: PropItem) -> Unit) :
    SimpleQuickAdapter<PropItem>(R.layout.item_prop) {

    override fun convert(holder: BaseViewHolder, item: PropItem) {
        holder.setText(R.id.tv_title, item.name)
        holder.setText(R.id.tv_endtime, item.date_desc)
        ImageLoadUtils.loadImage(context, item.props_img, holder.itemView.iv_activity)
        holder.setText(R.id.tv_num, "x${item.num}")
        // The validity line is hidden when valid_time_desc is empty, and setGone below applies the
        // same rule again through the holder.
        if (item.valid_time_desc.isEmpty()) {
            holder.itemView.tv_effective_time.visibility = View.GONE
        } else {
            holder.itemView.tv_effective_time.visibility = View.VISIBLE
        }
        holder.setGone(R.id.tv_effective_time, item.valid_time_desc.isEmpty())

        holder.setText(R.id.tv_effective_time, item.valid_time_desc)

        // The badge is shown only when is_new is true.
        holder.setGone(R.id.prop_new_icon, !item.is_new)

        // Each click on tv_confirm calls userClick with the item bound in this call.
        holder.itemView.tv_confirm.clicks().subscribe {
            userClick.invoke(item)
        }
    }
}
