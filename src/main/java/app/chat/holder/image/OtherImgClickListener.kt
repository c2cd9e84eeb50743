/*
 * Opens the full-size viewer for a received image when the picture is clicked. The context is
 * taken from the holder at click time, and the image source comes from the message.
 */
package app.chat.holder.image

import android.view.View
import app.chat.list.message.model.img.OtherImgMessage
import ui.listener.DebouncedClickListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.imbizcomponent.activity.PhotoViewActivity

class OtherImgClickListener(
    private val holder: OtherImgViewHolder,
    private val message: OtherImgMessage
) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View) {
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 2180,
                arrayOf(View::class.java), Void::class.java).isSupported
        ) {
            return
        }
        // img is asserted non-null, so a message with a null img throws on click instead of
        // opening the viewer.
        PhotoViewActivity.start(holder.context, message.img!!)
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
