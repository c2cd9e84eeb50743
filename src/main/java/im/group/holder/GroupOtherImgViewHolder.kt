/*
 * Binds an image message in a group chat list: the user's name and avatar, and a rounded picture
 * sized from the message or from the layout size captured at construction. It also sets handlers
 * that send avatar taps to portraitClick, long presses to MessageJumper and picture taps to
 * PhotoClickListener.
 */
package im.group.holder

import android.widget.ImageView
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.groupmessagebiz.itemVIew.img.ItemGroupOtherImgModelView
import app.common.util.ImageLoadUtils
import app.im.route.MessageJumper
import com.jakewharton.rxbinding3.view.clicks
import app.common.user.UserManager
import app.ui.adapter.holder.BaseItemHolder
import im.chat.image.ChatImgModel
import app.im.core.api.model.UserInfo

class GroupOtherImgViewHolder(view: ItemGroupOtherImgModelView, val portraitClick: (UserInfo) -> Unit)
    : BaseItemHolder<ItemGroupOtherImgModelView, ChatImgModel>(view){


    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /** The picture's size in the layout, for a picture without a size of its own. */
    private val defaultImgSize = itemView.findViewById<ImageView>(R.id.img).layoutParams.let { it.width to it.height }

    override fun bind(data: ChatImgModel) {
        // A patch registered through changeQuickRedirect can take over; when it reports support,
        // bind returns without touching the views.
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 2053, arrayOf(ChatImgModel::class.java),
                Void::class.java).isSupported) {
            return
        }
        itemView.findViewById<TextView>(R.id.name).text = data.userMModel?.nick
        // The gender argument comes from the current user in UserManager: 1 when male, otherwise
        // 2, regardless of the model's user.
        ImageLoadUtils.loadGenderAvatar(context,data.userMModel?.portrait,if (UserManager.getInstance().isMale()) {
            1
        } else {
            2
        },itemView.findViewById<PortraitView>(R.id.portraitView).portrait)

        ImageLoadUtils.loadRoundedImage(context,data.img,12,itemView.findViewById(R.id.img),R.drawable.shape_place_holder)

        // The size is overridden only when both dimensions are nonzero, so a zero in either restores
        // the layout's original size.
        if (data.width != 0 && data.height != 0){

            // Message dimensions are applied as given, with no scaling to the screen.
            itemView.findViewById<ImageView>(R.id.img).layoutParams.width = data.width
            itemView.findViewById<ImageView>(R.id.img).layoutParams.height = data.height
        } else {
            itemView.findViewById<ImageView>(R.id.img).layoutParams.width = defaultImgSize.first
            itemView.findViewById<ImageView>(R.id.img).layoutParams.height = defaultImgSize.second
        }

        itemView.findViewById<PortraitView>(R.id.portraitView).clicks().subscribe {
            // Unlike the name and avatar above, this requires userMModel; a null user throws here
            // when tapped.
            portraitClick.invoke(data.userMModel!!)
        }

        itemView.findViewById<PortraitView>(R.id.portraitView).setOnLongClickListener {
            MessageJumper.jumpToHome(activity,data)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }

        // A fresh listener on each bind makes taps open this bind's model on a recycled view.
        itemView.findViewById<ImageView>(R.id.img).setOnClickListener(PhotoClickListener(this, data))
    }
}
