/*
 * Shows a list of task groups, where each row holds a group title and a nested list of that
 * group's tasks. onCreateBaseViewHolder inflates item_task_tab into a TaskViewHolder, and
 * onBindViewHolder passes the model at that position to bind. bind builds a new TaskListAdapter
 * for the inner RecyclerView and hands it the draw listener that the outer adapter holds. Every
 * method first asks PatchProxy under its own id, and when the result is supported the method skips
 * its body.
 */
package app.sign.mine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.adapter.BaseRecyclerAdapter
import app.recycler.item.BaseRecycleViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.repository.source.api.TaskListModel
import com.garnevio.xiangyue.torvaria.R

class TaskTabAdapter(context: Context) : BaseRecyclerAdapter<TaskListModel>(context) {

    /**
     * Read only inside bind and passed as-is, even when null, to each inner adapter. Rows already
     * bound keep the listener they got, so set it before the list is filled.
     */
    private var onDrawListener:((String, Int, Int, String) -> Unit)? = null

    fun setOnDrawListener(listener: (String, Int, Int, String) -> Unit) {
        // A supported result means the patch took over, so the listener is not stored.
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 5144, arrayOf<Class<*>>(Function4::class.java), Void::class.java).isSupported) {
            return
        }
        onDrawListener = listener
    }

    /**
     * The cast holds because onCreateBaseViewHolder only ever creates TaskViewHolder, and i must
     * be a valid index into items.
     */
    override fun onBindViewHolder(holder: BaseRecycleViewHolder<*>, i: Int) {
        if (PatchProxy.proxy(arrayOf(holder, Integer.valueOf(i)), this, changeQuickRedirect, false, 5145, arrayOf<Class<*>>(BaseRecycleViewHolder::class.java, Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        (holder as TaskViewHolder).bind(this.items[i], i)
    }

    override fun onCreateBaseViewHolder(group: ViewGroup?, i: Int): BaseRecycleViewHolder<*> {
        // If a patch handles this call, its returned holder is used instead of inflating a new
        // one.
        val proxy = PatchProxy.proxy(arrayOf(group, Integer.valueOf(i)), this, changeQuickRedirect, false, 5146, arrayOf<Class<*>>(ViewGroup::class.java, Int::class.javaObjectType), BaseRecycleViewHolder::class.java)
        return if (proxy.isSupported) {
            proxy.result as BaseRecycleViewHolder<*>
        } else
            TaskViewHolder(this.mInflater.inflate(R.layout.item_task_tab, group, false))
    }

    /**
     * Declared inner so bind can read the outer adapter's onDrawListener.
     */
    inner class TaskViewHolder(view: View) : BaseRecycleViewHolder<TaskListModel>(view) {
        var titleView: TextView = view.findViewById(R.id.tv_task_title)
            set(value) {
                if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 5141, arrayOf<Class<*>>(TextView::class.java), Void::class.java).isSupported) {
                    return
                }
                field = value
            }
        var tabRecyclerView: RecyclerView = view.findViewById(R.id.rv_task_tab)
            set(value) {
                if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 5142, arrayOf<Class<*>>(RecyclerView::class.java), Void::class.java).isSupported) {
                    return
                }
                field = value
            }

        override fun bind(taskListModel: TaskListModel?, i: Int) {
            if (PatchProxy.proxy(arrayOf(taskListModel, Integer.valueOf(i)), this, changeQuickRedirect, false, 5143, arrayOf<Class<*>>(TaskListModel::class.java, Int::class.javaObjectType), Void::class.java).isSupported) {
                return
            }
            // A null model or a null title gives an empty title, so a recycled row never shows the
            // previous row's text.
            this.titleView.text = if (taskListModel == null || taskListModel.title == null) "" else taskListModel!!.title
            // A new layout manager and inner adapter are created on every bind, so a recycled row
            // drops its old task list completely.
            this.tabRecyclerView.layoutManager = LinearLayoutManager(this.context)
            val taskListAdapter = TaskListAdapter(this.context)
            this.tabRecyclerView.adapter = taskListAdapter
            taskListAdapter.setOnDrawListener(onDrawListener)
            // With a null model or a null task_list, the inner list stays empty.
            if (taskListModel != null && taskListModel!!.task_list != null) {
                taskListAdapter.addAll(taskListModel!!.task_list)
            }
        }
    }

    companion object {
        /**
         * Shared by every instance and checked by PatchProxy on each call above.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
