/*
 * Shows a RecyclerView list of GuardListItemEntity rows, each with an avatar, nickname, day-count
 * description, formatted intimacy value with its unit, and an online tag. onCreateBaseViewHolder
 * inflates item_guard_list for each holder, and onBindViewHolder passes the entity at that
 * position to the holder's bind. Taps are reported only through the two nullable lambdas, which
 * receive the holder's adapter position, so the owner must set them to react.
 */
package app.guard.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnevio.xiangyue.commoncomponent.widget.CircleImageView
import com.garnevio.xiangyue.repository.source.api.GuardListItemEntity
import com.garnevio.xiangyue.torvaria.R
import app.common.user.UserManager
import app.device.ScaleFormatter
import app.recycler.adapter.BaseRecyclerAdapter
import app.recycler.item.BaseRecycleViewHolder
import app.rx.view.RxViews

class GuardListAdapter(context: Context) : BaseRecyclerAdapter<GuardListItemEntity>(context) {
    /**
     * Called with the adapter position when sendMessageView is tapped; taps do nothing while this
     * is null.
     */
    var onItemClick: ((Int) -> Unit)? = null
    /**
     * Called with the adapter position when the whole itemLayout is tapped, through the RxViews
     * click stream.
     */
    var onRemoveClick: ((Int) -> Unit)? = null

    override fun onCreateBaseViewHolder(parent: ViewGroup?, viewType: Int): BaseRecycleViewHolder<*> {
        return GuardListViewHolder(mInflater.inflate(R.layout.item_guard_list, parent, false))
    }

    /**
     * The cast is unchecked, so every holder must come from onCreateBaseViewHolder.
     */
    override fun onBindViewHolder(holder: BaseRecycleViewHolder<*>, position: Int) {
        (holder as GuardListViewHolder).bind(items[position], position)
    }

    inner class GuardListViewHolder(view: View) : BaseRecycleViewHolder<GuardListItemEntity>(view) {
        var portraitView: CircleImageView = view.findViewById(R.id.portraitView) as CircleImageView
        var nameView: TextView = view.findViewById(R.id.tv_name) as TextView
        var desciptionView: TextView = view.findViewById(R.id.tv_des) as TextView
        var tvCoinsView: TextView=view.findViewById(R.id.txtIntimacy) as TextView

        var onlineTagView: RelativeLayout=view.findViewById(R.id.rlOnlineTag) as RelativeLayout

        var itemLayout: ConstraintLayout = view.findViewById(R.id.cl_item) as ConstraintLayout
        var sendMessageView: TextView = itemView.findViewById(R.id.tv_send_message) as TextView


        init {
            sendMessageView.setOnClickListener {
                onItemClick?.invoke(adapterPosition)
            }

            // The callback passes the holder's adapterPosition at click time.
            RxViews.clicks(itemLayout).subscribe {
                onRemoveClick?.invoke(adapterPosition)
            }
        }

        override fun bind(item: GuardListItemEntity?, position: Int) {
            // The avatar is passed the same way in both branches; only the second loadImage
            // argument depends on login state.
            if (UserManager.getInstance().isLoggedIn())
                portraitView.loadImage(item?.avatar, 2)
            else
                portraitView.loadImage(item?.avatar, 1)
            desciptionView.text = "已累计守护" + item?.num + "天"
            nameView.text = item?.nickname

            // A null intimacys is formatted as 0 and still followed by the unit string.
            tvCoinsView.text=ScaleFormatter.formatScale(item?.intimacys?:0)+context.resources.getString(R.string.str_intimacy_unit)

            // The tag shows only when online is exactly 1; a null item or any other value hides it
            // with GONE.
            onlineTagView.visibility = (if (item?.online==1) View.VISIBLE else View.GONE)


        }

    }
}
