/*
 * Resends a failed image from its error view. The click marks the message as sending, hides the
 * status view and hands the image source and local id to the holder's onResend.
 */
package app.chat.holder.image

import android.view.View
import app.chat.list.message.model.img.MyImgMessage
import ui.listener.DebouncedClickListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.view.ImMsgStatusView

class ResendClickListener(private val message: MyImgMessage, private val holder: MyImgHolder) :
    DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 2173,
                arrayOf(View::class.java), Void::class.java).isSupported) {
            return
        }
        // Only the message object is changed here; the loading animation and attach listener of
        // status 1 come from MyImgHolder when the row is bound again.
        message.sendStatus = 1
        holder.itemView.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.INVISIBLE

        // Missing values fall back to defaults; for example, a null img is passed as an empty
        // string and a null localId as 0.
        holder.onResend?.invoke(message.img ?: "", message.localId ?: 0L)
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
