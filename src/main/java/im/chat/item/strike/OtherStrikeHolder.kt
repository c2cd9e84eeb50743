/*
 * Binds a strike item from the other party and works like MyStrikeHolder, with two differences.
 * The gender argument is 2 for a male current user and 1 otherwise, and the head background comes
 * from chatSubtitle rather than chatTitle.
 */
package im.chat.item.strike

import android.widget.TextView
import app.common.user.UserManager
import app.common.util.ImageLoadUtils
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.strike.OtherStrikeModel
import app.im.route.MessageJumper
import com.jakewharton.rxbinding3.view.clicks
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.strike.ItemOtherStrikeModelView

class OtherStrikeHolder(view: ItemOtherStrikeModelView) :
    ImChatItemHolder<ItemOtherStrikeModelView, OtherStrikeModel>(view) {
    override fun bind(data: OtherStrikeModel) {
        ImageLoadUtils.loadGenderAvatar(
            context,
            data.userMModel?.portrait,
            if (UserManager.getInstance().isMale) 2 else 1,
            containerView.findViewById<PortraitView>(R.id.portraitView).portrait
        )
        val portraitView: PortraitView = containerView.findViewById<PortraitView>(R.id.portraitView)
        // Both branches set isHeadBg, so a reused view never keeps the flag from the item it
        // showed before.
        if (chatSubtitle.isNullOrEmpty()) {
            portraitView.isHeadBg = false
        } else {
            portraitView.isHeadBg = true
            ImageLoadUtils.loadImage(context, chatSubtitle, portraitView.headBg)
        }
        // A tap on the portrait opens the other user's home page through MessageJumper with this
        // item's model.
        containerView.findViewById<PortraitView>(R.id.portraitView)
            .clicks()
            .subscribe { MessageJumper.jumpToHome(activity, data) }
        containerView.findViewById<TextView>(R.id.tvContent).text = data.systemContent
    }
}
