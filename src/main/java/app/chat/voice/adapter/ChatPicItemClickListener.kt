/*
 * Forwards a click on a picture row to the adapter's item listener, passing the row view and its
 * current layout position.
 */
package app.chat.voice.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChatPicItemClickListener (private val holder: RecyclerView.ViewHolder, private val adapter: ChatPicAdapter) : View.OnClickListener {

    override fun onClick(view: View?) {
        val position = holder.layoutPosition
        adapter.onItemClickListener!!.onItemClick(holder.itemView, position)
    }
}
