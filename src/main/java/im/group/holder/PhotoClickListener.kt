/*
 * Opens PhotoViewActivity for an image message's picture when the bound view is clicked, starting
 * it from the holder's context.
 */
package im.group.holder

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.imbizcomponent.activity.PhotoViewActivity
import im.chat.image.ChatImgModel
import ui.listener.DebouncedClickListener

class PhotoClickListener(@JvmField val holder: GroupOtherImgViewHolder, @JvmField val model: ChatImgModel) :
    DebouncedClickListener(){
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onDebouncedClick(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 2052, arrayOf(View::class.java),
                Void::class.java).isSupported) {
            // A patch reporting support handles the click instead, so the viewer is not opened
            // here.
            return
        }
        // img must be non-null here; a model without one throws on click.
        PhotoViewActivity.start(holder.context,model.img!!)
    }
}
