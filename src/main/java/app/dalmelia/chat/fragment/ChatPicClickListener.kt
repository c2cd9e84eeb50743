/*
 * Maps taps on the sheet's grid to its camera (type 1), settings (type 2) or album (type 3)
 * actions, and any other item to a picture selection.
 */
package app.dalmelia.chat.fragment

import android.view.View
import app.chat.list.adapter.PhotoAlbumAdapter

class ChatPicClickListener(private val sheet: ChatPicSheet) : PhotoAlbumAdapter.OnItemClickListener {
    override fun onItemClick(v: View?, pos: Int) {
        // Other types pass pos minus the type 1–3 items before it, so with those at 0 and 1, a tap
        // at pos 4 selects picture 2.
        when (sheet.getChatPics()[pos].getItemType()) {
            1 -> {
                sheet.onCameraClicked()
                sheet.dismiss()
            }
            2 -> sheet.onSettingClicked()
            3 -> {
                sheet.onAlbumClicked()
                sheet.dismiss()
            }
            else -> sheet.onPicSelected(pos - sheet.getChatPics().take(pos).count { it.getItemType() in 1..3 })
        }
    }
}
