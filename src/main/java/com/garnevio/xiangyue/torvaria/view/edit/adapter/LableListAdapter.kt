/*
 * Each bind of a group row gives that row's nested RecyclerView a new LableItemAdapter over the
 * group's labels and a new FlowLayoutManager. The outer adapter keeps only the group list and the
 * single listener that the relays report to. setData swaps that list, and setOnItemClickListener
 * wraps a Kotlin lambda into the listener interface.
 */
package com.garnevio.xiangyue.torvaria.view.edit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.commoncomponent.layoutmanager.FlowLayoutManager
import com.garnevio.xiangyue.repository.source.api.LableList
import com.garnevio.xiangyue.torvaria.R
import user.cert.adapter.LableClickRelay
import user.cert.adapter.LableItemAdapter

/**
 * The label groups of the label screen: each row shows the group's name and its labels in selection mode; a tapped
 * label reaches the item click listener as (group position, label position), through LableClickRelay.
 */
class LableListAdapter(private val context: Context, private var list: MutableList<LableList>) :
    RecyclerView.Adapter<LableListAdapter.GroupHolder>() {

    /**
     * Stays null until it is assigned directly or through setOnItemClickListener.
     */
    var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: (Pair<Int, Int>) -> Unit) {
        onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int, childPosition: Int) = listener(Pair(position, childPosition))
        }
    }

    fun setData(data: MutableList<LableList>) {
        // Only the reference changes, because nothing here notifies the RecyclerView. The rows
        // stay as drawn until the adapter is notified.
        list = data
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder =
        GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_lable_group, parent, false))

    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        val group = list[position]
        holder.name.text = group.name
        // A group whose label list is null shows an empty label row instead of failing.
        val labels = LableItemAdapter(context, group.list ?: mutableListOf(), 0)
        labels.onItemClickListener = LableClickRelay(this, position)
        // This is set again on every bind, because a recycled holder may have shown another group
        // before.
        holder.labels.layoutManager = FlowLayoutManager()
        holder.labels.adapter = labels
    }

    class GroupHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_lable_group)
        val labels: RecyclerView = view.findViewById(R.id.rv_lable_group)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, childPosition: Int)
    }

    /** The same tap under the label screen's listener name (user.album.select.LabelSelectListener). */
    interface OnChildItemClickListener {
        fun onChildItemClick(groupPos: Int, childPos: Int)
    }
}
