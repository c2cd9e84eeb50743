/*
 * Recolours the sheet's tv_send label whenever the album adapter reports a selection change:
 * color_ff4b65 when isEnable is false, color_ff999999 when it is true. Only the colour changes,
 * not the label's enabled state.
 */
package app.dalmelia.chat.fragment

import android.widget.TextView
import com.garnevio.xiangyue.imbizcomponent.R
import app.chat.list.adapter.PhotoAlbumAdapter

class SendButtonStateListener(private val sheet: ChatPicSheet) : PhotoAlbumAdapter.SendListener {
    override fun onSelectChanged(isEnable: Boolean) {
        if (!isEnable) {
            sheet.findViewById<TextView>(R.id.tv_send)
                .setTextColor(sheet.context.resources.getColor(R.color.color_ff4b65))
        } else {
            sheet.findViewById<TextView>(R.id.tv_send)
                .setTextColor(sheet.context.resources.getColor(R.color.color_ff999999))
        }
    }
}
