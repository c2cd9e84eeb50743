/*
 * Each Input's name is shown in an item_select_input row, and the TextView's selected state is set
 * from isChoose. Selection is applied only while binding, so a changed isChoose shows once that
 * row is bound again.
 */
package app.hall.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.privetix.R
import com.garnevio.xiangyue.repository.source.api.Input

/**
 * The options of one say-hi filter; a chosen option is shown selected, and a tap reaches the item listener.
 */
class InputAdapter(private val context: Context, private val inputs: MutableList<Input>) :
    RecyclerView.Adapter<InputAdapter.InputHolder>() {

    /** A tapped option: its position. */
    interface InputItemListener {
        fun onItemClick(itemPosition: Int)
    }

    private var listener: InputItemListener? = null

    fun setOnItemClickListener(listener: InputItemListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = inputs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InputHolder =
        InputHolder(LayoutInflater.from(context).inflate(R.layout.item_select_input, parent, false))

    override fun onBindViewHolder(holder: InputHolder, position: Int) {
        val input = inputs[position]
        holder.name.text = input.name
        holder.name.isSelected = input.isChoose
        // adapterPosition is read at tap time, so it follows moves made since binding; during a
        // removal it can be RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.adapterPosition) }
    }

    class InputHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_input_name)
    }
}
