/*
 * Lists point-for-coin products in a RecyclerView, one row per entry of the fixed list given at
 * construction. Taps on a row's exchange button go to the one callback set through
 * setItemClickListener.
 */
package app.finance.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.finance.R
import com.garnevio.xiangyue.repository.source.api.IntegralGoodsItemModel

/** The products that points buy, each with its exchange button; a tap hands the product on. */
class DiamondRecordAdapter(context: Context, private val goods: List<IntegralGoodsItemModel>) :
    RecyclerView.Adapter<DiamondRecordAdapter.Holder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * Stays null until setItemClickListener runs, so taps before then do nothing.
     */
    private var itemClickListener: ((IntegralGoodsItemModel?) -> Unit)? = null

    fun setItemClickListener(listener: (IntegralGoodsItemModel?) -> Unit) {
        itemClickListener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val content: TextView = view.findViewById(R.id.tvGoodsContent)
        val exchange: TextView = view.findViewById(R.id.tvGoodsExchange)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(inflater.inflate(R.layout.item_diamond_record, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = goods[position]
        // For example, coin_cost_num 100 and coin_exchange_num 10 give the label 100积分兑换10金币.
        holder.content.text = "${item.coin_cost_num}积分兑换${item.coin_exchange_num}金币"
        // The item is looked up by the holder's position at tap time. getOrNull passes null to the
        // listener when that position is outside the list, such as NO_POSITION (-1).
        holder.exchange.setOnClickListener { itemClickListener?.invoke(goods.getOrNull(holder.adapterPosition)) }
    }

    override fun getItemCount() = goods.size
}
