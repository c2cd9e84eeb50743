/*
 * Opens the photo list for a tapped item in the chat picture grid. It rebuilds the activity's
 * shared stringList from the url of every entry in piclist. It then passes that list and the
 * tapped position to jumpToPhotoList on the activity's jump service.
 */
package app.chat.dialog.picture

import android.view.View
import app.chat.voice.adapter.ChatPicAdapter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.routerparam.PhotoListParams
import com.garnevio.xiangyue.torvaria.view.chat.view.picture.GSUserChatPictureActivity

/**
 * 查看大图点击事件
 *
 */
class PhotoItemClickListener  constructor(private val activity: GSUserChatPictureActivity): ChatPicAdapter.OnItemClickListener {
    override fun onItemClick(view: View?, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(view,position),this, changeQuickRedirect,false,3228,arrayOf<Class<*>>(View::class.java,Int::class.javaObjectType),Void::class.java).isSupported)
            return
        // stringList is reused across clicks, so it is cleared first; otherwise urls would pile up
        // and the position would point at stale entries. Example: a piclist of 3 items tapped at
        // position 1 yields a list of 3 urls with position 1 passed along.
        activity.stringList.clear()

        activity.piclist.forEach {
            activity.stringList.add(it.url)
        }

        // PhotoListParams is filled positionally; only the position and the url list change per
        // click, and the other arguments are constants.
        GSUserChatPictureActivity.jumpServiceOf(activity).jumpToPhotoList(
            activity,
            PhotoListParams(true, true, position, 10001, 0, activity.stringList)
        )


    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
