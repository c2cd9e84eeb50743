/*
 * Binds a strike item sent by the current user. It loads the sender's portrait and shows or hides
 * a head background taken from the holder's chatTitle. It sets the model's systemContent as the
 * text and opens the sender's home page through MessageJumper when the portrait is tapped.
 */
package im.chat.item.strike

import android.widget.TextView
import app.common.user.UserManager
import app.common.util.ImageLoadUtils
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.strike.MyStrikeModel
import app.im.route.MessageJumper
import com.jakewharton.rxbinding3.view.clicks
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.strike.ItemMyStrikeModelView

class MyStrikeHolder(view: ItemMyStrikeModelView) :
    ImChatItemHolder<ItemMyStrikeModelView, MyStrikeModel>(view) {
    override fun bind(data: MyStrikeModel) {
        val portraitView: PortraitView = containerView.findViewById<PortraitView>(R.id.portraitView)
        // The gender argument is 1 when the current user is male and 2 otherwise;
        // OtherStrikeHolder passes the reverse pair.
        ImageLoadUtils.loadGenderAvatar(
            context,
            data.userMModel?.portrait,
            if (UserManager.getInstance().isMale) 1 else 2,
            portraitView.portrait
        )
        if (chatTitle.isNullOrEmpty()) {
            portraitView.isHeadBg = false
        } else {
            portraitView.isHeadBg = true
            ImageLoadUtils.loadImage(context, chatTitle, portraitView.headBg)
        }


        containerView.findViewById<TextView>(R.id.tvContent).text = data.systemContent
        containerView.findViewById<PortraitView>(R.id.portraitView)
            .clicks()
            .subscribe { MessageJumper.jumpToHome(activity, data) }
    }
}
