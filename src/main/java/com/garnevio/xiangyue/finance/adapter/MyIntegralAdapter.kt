/*
 * Binds each goods item to a row that shows its coin amount and points cost, with the row's
 * selected state taken from item.isSelected. A tap passes the row's current adapter position to
 * the listener set by setListener; with no listener, taps do nothing.
 */
package com.garnevio.xiangyue.finance.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.finance.R
import com.garnevio.xiangyue.repository.source.api.IntegralGoodsItemModel

/** The products that points buy, as a grid of choices; a tap hands its position on. */
class MyIntegralAdapter(context: Context, private val goods: List<IntegralGoodsItemModel>) :
    RecyclerView.Adapter<MyIntegralAdapter.Holder>() {
    private val inflater = LayoutInflater.from(context)
    private var listener: ((Int) -> Unit)? = null

    fun setListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val gold: TextView = view.findViewById(R.id.tvIntegralGold)
        val cost: TextView = view.findViewById(R.id.tvIntegralCost)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(inflater.inflate(R.layout.item_my_integral, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = goods[position]
        holder.gold.text = "${item.coin_exchange_num}金币"
        holder.cost.text = "${item.coin_cost_num}积分"
        // The selection is only read here, so changing isSelected shows only after the row is
        // bound again.
        holder.itemView.isSelected = item.isSelected
        // The position is read at tap time, so it stays right after items shift; it is -1
        // (NO_POSITION) while the row is being removed.
        holder.itemView.setOnClickListener { listener?.invoke(holder.adapterPosition) }
    }

    override fun getItemCount() = goods.size
}
