/*
 * Shows a list of LikeItem records as RecyclerView rows with an avatar, a nickname, an online
 * label and a styled like button, and reports taps to an optional ClickListener.
 * onCreateViewHolder inflates item_like_me, and ViewHold looks up the child views once. Both bind
 * overloads run bindViewHolder, which sets the text, visibility, style and tap handlers. Taps pass
 * through the dispatch methods to the listener, tagged with the position the row was bound at.
 */
package like.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoadUtils
import app.rx.view.RxViews
import com.garnevio.xiangyue.repository.source.api.LikeItem
import com.garnevio.xiangyue.torvaria.R

class LikeMeAdapter(val context: Context, val list: List<LikeItem>) :
    RecyclerView.Adapter<LikeMeAdapter.ViewHold>() {

    companion object {
        const val title = "like me"
    }

    /**
     * When this is null, taps are ignored. It can be set or replaced at any time, since dispatch
     * reads it on each tap.
     */
    var clickListener: ClickListener? = null

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHold, position: Int) {
        val item = list[position]
        // Loads the portrait as an avatar with corner radius 5 and passes the item's gender along
        // to the loader.
        ImageLoadUtils.loadRoundedAvatarByRadius(context, item.portrait, holder.portraitView, item.gender, 5F)
        bindViewHolder(holder, item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHold {
        val view = LayoutInflater.from(context).inflate(R.layout.item_like_me, parent, false)
        return ViewHold(view)
    }

    private fun bindViewHolder(holder: ViewHold, item: LikeItem, position: Int) {
        holder.name.text = item.nick
        // Only the value 1 shows the label. Any other value uses GONE, so the hidden label takes
        // no layout space.
        if (item.online_status == 1) {
            holder.onlineText.visibility = View.VISIBLE
        } else {
            holder.onlineText.visibility = View.GONE
        }
        // The handlers capture the position passed to this bind, so a tap reports that position.
        RxViews.clicks(holder.itemLayout).subscribe { dispatchPortraitClick(it, position) }
        RxViews.clicks(holder.likeLayout).subscribe { dispatchLikeClick(it, position) }
        // relation 2 selects the grey border, no icon, colour 333333 and the first label. Any
        // other value selects the red border, the icon and the main colour. Each branch sets all
        // four properties so a recycled row never keeps the other style.
        if (item.relation == 2) {
            holder.likeLayout.setBackgroundResource(R.drawable.shape_corner16_border_d7d7d7)
            holder.likeText.setCompoundDrawables(null, null, null, null)
            holder.likeText.setTextColor(context.resources.getColor(R.color.color_333333))
            holder.likeText.text = "相互喜欢"
        } else {
            holder.likeLayout.setBackgroundResource(R.drawable.shape_corner16_border_ff4b65)
            val likeWhiteIcon = context.resources.getDrawable(R.drawable.ic_like_main)
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size.
            likeWhiteIcon.setBounds(0, 0, likeWhiteIcon.minimumWidth, likeWhiteIcon.minimumHeight)
            holder.likeText.setCompoundDrawables(likeWhiteIcon, null, null, null)
            holder.likeText.setTextColor(context.resources.getColor(R.color.color_main))
            holder.likeText.text = "喜欢"
        }
    }

    /**
     * super's default implementation calls the two-argument onBindViewHolder, so the avatar loads
     * and bindViewHolder runs once there and again here.
     */
    override fun onBindViewHolder(holder: ViewHold, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        val item = list[position]
        bindViewHolder(holder, item, position)
    }

    inner class ViewHold(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var portraitView: ImageView = itemView.findViewById(R.id.portraitView)
        var name: TextView = itemView.findViewById(R.id.tv_name)
        var onlineText: TextView = itemView.findViewById(R.id.tv_is_online)
        var likeText: TextView = itemView.findViewById(R.id.tv_is_like)
        var likeLayout: RelativeLayout = itemView.findViewById(R.id.rl_like)
        var itemLayout: ConstraintLayout = itemView.findViewById(R.id.cl_item)
    }

    interface ClickListener {
        fun onPortraitClick(pos: Int)
        fun onLikeClick(pos: Int)
    }

    private fun dispatchPortraitClick(it: Unit, position: Int) {
        clickListener?.onPortraitClick(position)
    }

    /**
     * The Unit from the click stream is ignored. Only the position is forwarded.
     */
    private fun dispatchLikeClick(it: Unit, position: Int) {
        clickListener?.onLikeClick(position)
    }

}
