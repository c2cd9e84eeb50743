/*
 * Shows label chips in a RecyclerView in two modes chosen by type. In mode 1 an extra add cell
 * follows the labels while there are fewer than maxNum of them. In mode 0 chips are styled by each
 * label's isChoose flag. Clicks reach the optional OnItemClickListener: label clicks through
 * onItemClick, and the add cell through both onItemClick and onAddClick. getItemCount,
 * getItemViewType and onBindViewHolder all read list, type and maxNum, so they must agree on where
 * the add cell sits.
 */
package user.cert.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.repository.source.api.Lable
import com.garnevio.xiangyue.torvaria.R

class LableItemAdapter(context: Context, list: MutableList<Lable>,type :Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context = context
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var list: MutableList<Lable> = list
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * 1 adds the add cell and highlights every chip. 0 styles chips by isChoose and makes every
     * chip clickable.
     */
    var type = type
    /**
     * Label limit in mode 1: once the list reaches this size, the add cell is dropped and label
     * chips become clickable.
     */
    var maxNum = 20
    var onItemClickListener: OnItemClickListener? = null

    // 定义点击事件接口
    interface OnItemClickListener {
        fun onItemClick(position: Int) {}

        /** The add cell was tapped (the profile page opens the label settings). */
        fun onAddClick() {}
    }

    /**
     * JvmName keeps this setter's JVM signature apart from the one generated for the
     * onItemClickListener property.
     */
    @JvmName("setItemClickListener")
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /** Shows [labels] in place of the current ones. */
    fun setData(labels: MutableList<Lable>) {
        // Only swaps the reference; nothing here notifies the adapter, so the caller must refresh
        // the view.
        list = labels
    }

    @JvmName("replaceList")
    fun setList(labels: MutableList<Lable>) = setData(labels)

    companion object {
        const val TYPE_ITEM = 1
        const val TYPE_ADD = 0
    }

    /**
     * Example in mode 1: 5 labels give 6 cells with the add cell at position 5; 20 labels give 20
     * cells and no add cell.
     */
    override fun getItemCount(): Int {
        ///如果是编辑状态多加一个添加
        if(type==1&&list.size<maxNum){
            return list.size + 1
        }
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // position equals list.size only when getItemCount added the extra cell, which happens in
        // mode 1 below maxNum.
        return if (position == list.size&&type==1) TYPE_ADD else TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ADD) {
            // Inflates with the adapter's context rather than the parent's, so replacing context
            // changes later inflations.
            val view = LayoutInflater.from(context).inflate(R.layout.item_lable_add, parent, false)
            ItemViewHolderAdd(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_lable, parent, false)
            ViewHold(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHold) {
            holder.textView.text = list[position].name
            // In mode 1 below maxNum, no listener is set here, so label chips there do not report
            // clicks; only the add cell does.
            if (list.size>=maxNum||type ==0) {
                holder.rootLayout.setOnClickListener {
                    onItemClicked(position)
                }
            }
            // Only an unchosen label in mode 0 gets the grey look. Every chip in mode 1 and every
            // chosen chip in mode 0 gets the highlighted look.
            if(type==0&&!list[position].isChoose){
                holder.rootLayout.background =context.getDrawable(R.drawable.shape_corner16_border_f2f2f2)
                holder.textView.setTextColor(context.resources.getColor(R.color.color_ff999999))
            }else{
                holder.rootLayout.background =context.getDrawable(R.drawable.shape_corner16_border_ffe9e9)
                holder.textView.setTextColor(context.resources.getColor(R.color.color_main))
            }

        } else if (holder is ItemViewHolderAdd) {
            holder.rootLayout.setOnClickListener {
                onAddClicked(position)
            }
        }
    }

    inner class ViewHold(itemView: View) : RecyclerView.ViewHolder(itemView) {
         var textView: TextView = itemView.findViewById(R.id.tv_item_lable)
            get() {
                return field
            }
            set(value) {
                field = value
            }
         var rootLayout: ConstraintLayout = itemView.findViewById(R.id.cl_item_lable_root)
            get() {
                return field
            }
            set(value) {
                field = value
            }
    }
    /**
     * Looks up the same view ids as ViewHold, so the add layout must contain both ids or the
     * lookups fail.
     */
    class ItemViewHolderAdd(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.tv_item_lable)
            get() {
                return field
            }
            set(value) {
                field = value
            }
        var rootLayout: ConstraintLayout = itemView.findViewById(R.id.cl_item_lable_root)
            get() {
                return field
            }
            set(value) {
                field = value
            }
    }

    private fun onItemClicked(position: Int) {
        onItemClickListener?.onItemClick(position)
    }

    private fun onAddClicked(position: Int) {
        // The add cell reports through the same onItemClick. Its position equals list.size, which
        // is how a listener tells it apart from a label. It also reports onAddClick.
        onItemClickListener?.onItemClick(position)
        // Called after onItemClick, so a listener sees both calls for one tap of the add cell.
        onItemClickListener?.onAddClick()
    }
}
