/*
 * Each FirstChatUser in the list becomes one row inflated from item_online_first_chat_user, with
 * the portrait loaded through ImageLoadUtils and the state text picked from isSend. The click
 * listener is read when a row is tapped, not when it is bound, so it can be set or replaced after
 * the rows are shown.
 */
package app.gift.wall

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoadUtils
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.repository.source.api.FirstChatUser

/**
 * The users of one online first-chat group: portrait, nick and whether a message was sent; a tap reaches the
 * click listener with the user's position.
 */
class LabelAdapter(val context: Context, private var list: List<FirstChatUser>) :
    RecyclerView.Adapter<LabelAdapter.UserHolder>() {

    private var clickListener: OnItemClickListener? = null

    fun setClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }

    /**
     * Only the reference is swapped; rows change on screen once the caller calls a notify method.
     */
    fun updateList(users: List<FirstChatUser>) {
        list = users
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserHolder =
        UserHolder(LayoutInflater.from(context).inflate(R.layout.item_online_first_chat_user, parent, false))

    override fun onBindViewHolder(holder: UserHolder, position: Int) {
        val user = list[position]
        holder.nick.text = user.nick.orEmpty()
        // A user already messaged shows the sent text; any other shows the greet text.
        holder.state.setText(if (user.isSend) R.string.online_first_chat_sent else R.string.online_first_chat_greet)
        ImageLoadUtils.loadImage(context, user.portrait, holder.portrait)
        // The position passed is the one this row was bound with.
        holder.itemView.setOnClickListener { clickListener?.onItemClick(position) }
    }

    class UserHolder(view: View) : RecyclerView.ViewHolder(view) {
        val portrait: ImageView = view.findViewById(R.id.iv_first_chat_portrait)
        val nick: TextView = view.findViewById(R.id.tv_first_chat_nick)
        val state: TextView = view.findViewById(R.id.tv_first_chat_state)
    }

    interface OnItemClickListener {
        fun onItemClick(childPosition: Int)
    }
}
