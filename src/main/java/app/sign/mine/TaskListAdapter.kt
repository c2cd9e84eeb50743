/*
 * Binds a list of task models to rows that show an icon, a name, a reward text and a claim button,
 * and reports claims through a listener that the host sets. The adapter builds each TaskHolder
 * from item_task. Each bind reads the row's model and position, and wires the button's click to
 * the stored listener.
 */
package app.sign.mine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.util.ImageLoadUtils
import app.recycler.adapter.BaseRecyclerAdapter
import app.recycler.item.BaseRecycleViewHolder
import com.garnevio.xiangyue.repository.source.api.TaskModel
import com.garnevio.xiangyue.torvaria.R

/**
 * The tasks of one tab: name, reward and a claim button. A task whose stat is 1 is done and can be claimed: the
 * button hands its id, position, reward count and reward type to the draw listener; 2 has been claimed.
 */
class TaskListAdapter(context: Context) : BaseRecyclerAdapter<TaskModel>(context) {

    /**
     * The arguments are the task id, the row position, the reward count and the reward type text.
     * While this is null, claims are dropped.
     */
    private var onDrawListener: ((String, Int, Int, String) -> Unit)? = null

    fun setOnDrawListener(listener: ((String, Int, Int, String) -> Unit)?) {
        onDrawListener = listener
    }

    override fun onCreateBaseViewHolder(parent: ViewGroup?, viewType: Int): BaseRecycleViewHolder<*> =
        TaskHolder(mInflater.inflate(R.layout.item_task, parent, false))

    override fun onBindViewHolder(holder: BaseRecycleViewHolder<*>, position: Int) {
        (holder as TaskHolder).bind(items[position], position)
    }

    inner class TaskHolder(view: View) : BaseRecycleViewHolder<TaskModel>(view) {
        private val icon: ImageView = view.findViewById(R.id.iv_task_icon)
        private val name: TextView = view.findViewById(R.id.tv_task_name)
        private val reward: TextView = view.findViewById(R.id.tv_task_reward)
        private val draw: TextView = view.findViewById(R.id.tv_task_draw)

        override fun bind(item: TaskModel?, position: Int) {
            ImageLoadUtils.loadImage(context, item?.img_url, icon)
            name.text = item?.task_name
            val type = item?.reward_info?.type_dec ?: ""
            val num = item?.reward_info?.num ?: 0
            // The type text comes before the count: type "gold" with count 5 shows "+gold5", and a
            // task with no reward_info shows "+0".
            reward.text = "+$type$num"
            draw.isEnabled = item?.stat == 1
            draw.setText(if (item?.stat == 2) R.string.task_drawn else R.string.task_draw)
            // The listener is looked up at click time, so one set after binding still gets the
            // claim. The position is the one the row had when it was bound.
            draw.setOnClickListener {
                if (item != null && item.stat == 1) {
                    // A null task_id is sent as an empty string.
                    onDrawListener?.invoke(item.task_id ?: "", position, num, type)
                }
            }
        }
    }
}
