package like.adapter

import android.content.Context
import android.widget.ImageView
import app.common.util.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevio.xiangyue.repository.source.api.LikeItem
import com.garnevio.xiangyue.torvaria.R

/**
 * The users the user likes: avatar, nick, the online label and the count of unread messages from each.
 */
class LikeAdapter(context: Context, list: MutableList<LikeItem>) :
    BaseQuickAdapter<LikeItem, BaseViewHolder>(R.layout.item_like, list) {

    /** Receives the position of a tapped row. */
    interface OnLikeItemListener {
        fun forwardItemClick(position: Int)
    }

    override fun convert(holder: BaseViewHolder, item: LikeItem) {
        ImageLoadUtils.loadRoundedAvatarByRadius(context, item.portrait, holder.getView<ImageView>(R.id.portraitView), item.gender, 5F)
        holder.setText(R.id.tv_name, item.nick)
        holder.setGone(R.id.tv_is_online, item.online_status != 1)
        holder.setText(R.id.tv_msg_num, item.msg_num.toString())
        holder.setGone(R.id.tv_msg_num, item.msg_num <= 0)
    }
}
