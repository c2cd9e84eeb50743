/*
 * Shows a list of Report entries as rows, styling each one by its isChoose flag. Binding sets the
 * row text and then picks one of two looks: a filled drawable with white text for chosen reports,
 * or a bordered drawable with dark text otherwise. A tap on a row passes that row's position to
 * longClickListener, which setClickListener assigns. The adapter never changes isChoose itself, so
 * a row's look changes only when it is bound again.
 */
package app.gift.wall

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.commoncomponent.api.useraction.Report
import com.garnevio.xiangyue.imbizcomponent.R

class ReportAdapter(val context: Context, val list: List<Report>) :
    RecyclerView.Adapter<ReportAdapter.ReportViewHolder>() {
    var clickListener: ReportItemClickListener? = null
    var longClickListener: ReportItemLongClickListener? = null

    /** ImReportActivity hands its row listener in by this name; a tap on a row calls it (see onBindViewHolder). */
    fun setClickListener(listener: ReportItemLongClickListener?) {
        longClickListener = listener
    }
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        return ReportViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_report, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        holder.contentText.text = list[position].name
        // The lambda captures the position given to this bind, so a tap reports the row's position
        // as of its last bind.
        holder.rootLayout.setOnClickListener {
            longClickListener?.onItemLongClick(position)
        }
        // Both branches set the background and the text colour, so a recycled view never keeps the
        // look of the other state.
        if (list[position].isChoose) {
            holder.rootLayout.background =
                context.getDrawable(R.drawable.shape_corner30_solid_fe7387)
            holder.contentText.setTextColor(context.resources.getColor(R.color.white))
        } else {
            holder.rootLayout.background =
                context.getDrawable(R.drawable.shape_corner30_border_f5f5f5)
            holder.contentText.setTextColor(context.resources.getColor(R.color.color_333333))
        }
    }


    inner class ReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var contentText: TextView = itemView.findViewById(R.id.tv_report_content)
        var rootLayout: ConstraintLayout = itemView.findViewById(R.id.cl_root)
    }

    interface ReportItemLongClickListener {
        fun onItemLongClick(position: Int)
    }

    interface ReportItemClickListener {
        fun onItemClick(position: Int)
    }
}
