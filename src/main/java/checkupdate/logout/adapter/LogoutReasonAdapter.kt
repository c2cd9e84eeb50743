/*
 * Shows logout reason strings in a RecyclerView and lets the user toggle any number of them on or
 * off. Selection lives in selectMap, keyed by reason text. Binding adds each reason not yet in the
 * map as false and styles its row from that entry. A tap flips the entry, redraws that row and
 * then calls the optional itemClick callback. querySelect and getSelectedKeys read back the
 * reasons whose entry is currently true.
 */
package checkupdate.logout.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.recycler.adapter.BaseRecyclerAdapter
import app.recycler.item.BaseRecycleViewHolder
import com.garnevio.xiangyue.checkupdate.R

class LogoutReasonAdapter(context: Context) : BaseRecyclerAdapter<String>(context) {

    /**
     * Keyed by reason text, so duplicate strings in the list share one selection state.
     */
    private val selectMap = hashMapOf<String, Boolean>()

    /**
     * Result follows HashMap iteration order, not list order, and reasons whose rows were never
     * bound have no entry, so they are never returned.
     */
    fun querySelect(): MutableList<String> {
        val list = mutableListOf<String>()
        selectMap.keys.forEach {
            if (selectMap[it]!!) {
                list.add(it)
            }
        }
        return list
    }

    override fun onBindViewHolder(holder: BaseRecycleViewHolder<*>, position: Int) {
        (holder as LogoutReasonViewHolder).bind(mList[position], position)
    }

    override fun onCreateBaseViewHolder(parent: ViewGroup?, viewType: Int): BaseRecycleViewHolder<*> {
        return LogoutReasonViewHolder(
            mInflater.inflate(
                R.layout.item_logout_reason, parent, false
            )
        )
    }

    inner class LogoutReasonViewHolder(view: View) :
        BaseRecycleViewHolder<String>(view) {

        var reasonView: TextView = view.findViewById(R.id.tv_logout_reason)

        init {
            reasonView.isSelected = false
        }
        override fun bind(data: String?, position: Int) {
            reasonView.text = data?:""
            if(selectMap[data] == true){
                reasonView.setBackgroundDrawable(context.resources.getDrawable(R.drawable.shape_logout_reason_selected))
                reasonView.setTextColor(context.resources.getColor(R.color.white))
            }else{
                // Adds the reason as false on its first bind so that a later tap finds an entry to
                // flip.
                selectMap[data!!] = false;
                reasonView.setBackgroundDrawable(context.resources.getDrawable(R.drawable.shape_logout_reason_normal))
                reasonView.setTextColor(context.resources.getColor(R.color.color_333333))
            }
            reasonView.setOnClickListener { view ->
                handleItemClick(this@LogoutReasonAdapter, data, position, view)
            }
        }



        private fun handleItemClick(adapter: LogoutReasonAdapter, data: String?, position: Int, view: View) {
            val selectedMap = adapter.selectMap
            // 切换选中状态
            val isSelected = selectedMap[data!!]
            // Flips the stored flag, so false becomes true. notifyItemChanged then rebinds the row
            // so that the new background and text color show.
            selectedMap[data] = !isSelected!!;
            adapter.notifyItemChanged(position)
            adapter.itemClick?.onItemClick()
        }
    }

    var itemClick: OnItemClick? = null

    /** The reasons the user checked (see [querySelect]). */
    fun getSelectedKeys(): MutableList<String> = querySelect()

    /** Runs [onClick] after each tap on a reason. */
    fun setItemClick(onClick: () -> Unit) {
        itemClick = object : OnItemClick {
            override fun onItemClick() = onClick()
        }
    }

    interface OnItemClick{
        fun onItemClick()
    }
}
