/*
 * Binds a fixed list of strings to a RecyclerView, showing each one in the single text view of its
 * own row.
 */
package app.finance.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.finance.R

/** The lines that explain the gift coins, one text each. */
class GiftCoinAdapter(context: Context, private val lines: List<String>) : RecyclerView.Adapter<GiftCoinAdapter.Holder>() {
    private val inflater = LayoutInflater.from(context)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.tvExplain)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(inflater.inflate(R.layout.item_gift_coin_explain, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Rows have no click handling. The size of the list given at construction alone sets the
        // row count.
        holder.text.text = lines[position]
    }

    override fun getItemCount() = lines.size
}
