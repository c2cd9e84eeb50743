/*
 * Shows a list of filter groups, each with a title and a four-column grid of options drawn by
 * InputAdapter. On each bind, the options' isChoose flags are recomputed from condition, which
 * maps a group's key to its selected values. If nothing matches, the first option is selected.
 * Taps are handled by InputItemClickListener, which calls back into setDefaultSelect and
 * onItemClickListener.
 */
package app.hall.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.DensityUtil
import app.ui.decoration.GridSpacingItemDecoration
import com.garnevio.xiangyue.privetix.R
import com.garnevio.xiangyue.repository.source.api.Input
import com.garnevio.xiangyue.repository.source.api.SelectFemaleItem

/**
 * 选择女生列表的适配器
 */
class SelectFemaleAdapter(
    var context: Context,
    var selectFemaleItems: List<SelectFemaleItem>,
    val condition: Map<String, MutableList<String>>
) : RecyclerView.Adapter<SelectFemaleAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.tv_select_title)
        var listView: RecyclerView = itemView.findViewById(R.id.rv_select_list_first)
    }

    override fun getItemCount(): Int = selectFemaleItems.size

    /**
     * The list must be non-empty, because when every option is off, index 0 is selected.
     */
    internal fun setDefaultSelect(filterInputs: List<Input>) {
        if (filterInputs.all { !it.isChoose }) {
            filterInputs[0].isChoose = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.select_female_first, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = selectFemaleItems[position]
        if (item.title != null) {
            holder.titleView.text = Html.fromHtml(item.title)
        }
        holder.listView.layoutManager = GridLayoutManager(context, 4)
        // A key that is missing from condition leaves every option off, so setDefaultSelect then
        // picks the first option.
        val choosedFilter = condition[item.key]
        val filterInputs = item.input
        // The flags are rebuilt from condition on every bind, which overwrites flags set by
        // earlier taps unless condition was updated.
        filterInputs.forEach { input ->
            input.isChoose = choosedFilter?.contains(input.value) ?: false
        }
        setDefaultSelect(filterInputs)

        // item.input must really be a mutable list at runtime for this cast to succeed.
        val inputAdapter = InputAdapter(context, filterInputs as MutableList<Input>)
        holder.listView.adapter = inputAdapter
        // 复用的 ViewHolder 已带间距装饰时不再重复添加
        if (holder.listView.itemDecorationCount == 0) {
            holder.listView.addItemDecoration(
                GridSpacingItemDecoration(
                    context,
                    DensityUtil.dp2px(context, 12f), 4
                )
            )
        }
        // The listener captures this bind's position, which is passed as the row index in
        // onItemClick.
        inputAdapter.setOnItemClickListener(InputItemClickListener(filterInputs, this, position, inputAdapter))
    }

    /**
     * item点击事件监听
     */
    var onItemClickListener: OnItemClickListener? = null

    /**
     * position is the group row, and itemPosition is the tapped option's index within that group's
     * grid.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, itemPosition: Int)
    }
}
