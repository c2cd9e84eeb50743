/*
 * Passes a video row click to the adapter's item listener with the row view and its layout
 * position at the moment of the click.
 */
package app.chat.voice.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChatVideoItemClickListener (private val holder: RecyclerView.ViewHolder, private val adapter: ChatVideoAdapter) : View.OnClickListener {

    override fun onClick(view: View?) {
        val position = holder.layoutPosition
        adapter.onItemClickListener!!.onItemClick(holder.itemView, position)
    }
}
