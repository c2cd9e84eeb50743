/*
 * Binds each first-chat record to a row with a formatted time and a nested vertical list of users
 * shown by a LabelAdapter. Each bind builds a fresh child adapter and layout manager, fills it
 * from the record's user_infos, and attaches a FirstChatItemClickRelay carrying the row position.
 * A click in the nested list thus reaches clickListener as a parent and child position pair.
 */
package app.gift.wall

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.TimeFormatter
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.repository.source.api.FirstChatItemModel
import com.garnevio.xiangyue.repository.source.api.FirstChatUser

class FirstChatAdapter(val context :Context, val list :List<FirstChatItemModel>) : RecyclerView.Adapter<FirstChatAdapter.FirstChatViewHolder>() {

    /**
     * Read by FirstChatItemClickRelay only when a click happens, so replacing it also affects rows
     * already bound; while null, child clicks go nowhere.
     */
    var clickListener :FirstChatItemClickListener? = null

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FirstChatViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_online_first_chat, parent, false)
        return FirstChatViewHolder(view)
    }

    override fun onBindViewHolder(holder: FirstChatViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val firstChat = list[position]
        // 创建子Adapter
        var childDatas :ArrayList<FirstChatUser> = arrayListOf()
        // A new child adapter on every bind, so a recycled row keeps nothing from the record it
        // showed before.
        val childAdapter = LabelAdapter(context, childDatas)

        // 设置子RecyclerView的布局方式和子Adapter
        holder.labelRecycler.layoutManager = LinearLayoutManager(context)
        holder.labelRecycler.adapter = childAdapter
        // 设置子RecyclerView的数据和点击事件监听器
        childAdapter.setClickListener(FirstChatItemClickRelay(this, position))
        // When user_infos is null the child list stays empty and updateList is skipped, but
        // notifyDataSetChanged below still runs.
        firstChat.user_infos?.let {
            childDatas.addAll(it)
            childAdapter.updateList(childDatas)
        }
        childAdapter.notifyDataSetChanged()

        // created_at is multiplied by 1000 before formatting; for example, 2 reaches the formatter
        // as 2000.
        holder.timeDesc.text = TimeFormatter.formatDetailedTime(firstChat.created_at * 1000)
    }


    inner class FirstChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var timeDesc: TextView = itemView.findViewById(R.id.tv_time_des)
        val labelRecycler: RecyclerView = itemView.findViewById(R.id.rv_my_label)
    }


    interface FirstChatItemClickListener {
        fun onChildClick(parentPosition: Int, childPosition: Int)
    }
}
