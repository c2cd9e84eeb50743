/*
 * Binds a received gift message into a chat row: the sender's avatar with an optional head
 * background, the gift's name, its worth and its icon. A tap on the portrait opens the sender's
 * home page. bind fills each view from the GiftMessage and the holder's chatSubtitle. The portrait
 * click runs through openProfile, which needs the holder only for its activity. Both methods first
 * ask PatchProxy whether something else takes the call.
 */
package app.chat.holder.gift

import android.widget.ImageView
import android.widget.TextView
import app.common.user.UserManager
import app.rx.view.RxViews
import app.common.util.ImageLoadUtils
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.gift.GiftMessage
import app.im.route.MessageJumper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.gift.ItemOtherGiftModelView

class OtherGiftHolder(view: ItemOtherGiftModelView) :
    ImChatItemHolder<ItemOtherGiftModelView, GiftMessage>(view) {
    override fun bind(data: GiftMessage) {
        // PatchProxy.proxy asks the object in changeQuickRedirect whether it takes this call; when
        // the result is isSupported, that object has already run and the body below is skipped.
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 2166,
                arrayOf(GiftMessage::class.java), Void::class.java).isSupported
        ) {
            return
        }
        val context = context
        // The gender argument is 2 when the current user is male and 1 otherwise, the reverse of
        // what MyImgHolder passes for the user's own avatar.
        ImageLoadUtils.loadGenderAvatar(
            context,
            data.userMModel?.portrait,
            if (UserManager.getInstance().isMale) 2 else 1,
            itemView.findViewById<PortraitView>(R.id.portraitView).portrait
        )

        // A null or empty chatSubtitle turns the portrait's head background off; otherwise the
        // background is turned on and chatSubtitle is loaded into it as an image source.
        if (chatSubtitle.isNullOrEmpty()) {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(false)
        } else {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(true)
            ImageLoadUtils.loadImage(
                context,
                chatSubtitle,
                itemView.findViewById<PortraitView>(R.id.portraitView).headBg
            )
        }
        // Texts are built by plain concatenation; for example, a worth of 100 gives the value
        // string, then 100, then the gold string.
        itemView.findViewById<TextView>(R.id.tv_gift_name).text = context.getString(R.string.send_you) + data.name
        itemView.findViewById<TextView>(R.id.tv_gift_worth).text =
            context.getString(R.string.value) + data.worth + context.getString(R.string.gold)
        ImageLoadUtils.loadImageWithPlaceholder(
            context,
            data.iconUrl,
            itemView.findViewById<ImageView>(R.id.iv_gift_icon),
            R.drawable.ic_gift_loading
        )
        // Each tap emits Unit, which goes to openProfile together with this holder and the message
        // passed to this bind.
        RxViews.clicks(itemView.findViewById<PortraitView>(R.id.portraitView)).subscribe { openProfile(this, data, it) }
    }

    companion object {
        /**
         * PatchProxy reads this static field; while it is null the guards fall through and the
         * bodies run as written.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun openProfile(otherGiftHolder: OtherGiftHolder, data: GiftMessage, it: Unit) {
            if (PatchProxy.proxy(arrayOf(otherGiftHolder, data, it), null, changeQuickRedirect, true, 2167,
                    arrayOf(OtherGiftHolder::class.java, GiftMessage::class.java, Unit::class.java),
                    Void::class.java).isSupported
            ) {
                return
            }
            MessageJumper.jumpToHome(otherGiftHolder.activity, data)
        }
    }
}
