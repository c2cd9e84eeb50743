/*
 * Binds an image message from the other party in a chat: the sender's avatar and optional head
 * background, the picture sized from the message or the layout's defaults, and an income label.
 * The label is fed from VideoChatState.stringLiveData through chatImTextObserve, an observer this
 * holder registers without a lifecycle. Each bind swaps it out, and the first value it receives
 * removes it again. Taps on the label, avatar and picture open the money rule dialog, the sender's
 * home and OtherImgClickListener.
 */
package app.chat.holder.image

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.img.ItemOtherImgModelView
import app.common.user.UserManager
import app.common.util.ImageLoadUtils
import app.im.chat.holder.ImChatItemHolder
import app.im.dialog.MoneyRuleDialog
import app.im.route.MessageJumper
import app.chat.list.message.model.img.OtherImgMessage
import com.jakewharton.rxbinding3.view.clicks
import app.videochat.state.VideoChatState
import util.ext.setViewGone

class OtherImgViewHolder(view: ItemOtherImgModelView) :
    ImChatItemHolder<ItemOtherImgModelView, OtherImgMessage>(view) {
    /** The picture's size in the layout, for a picture without a size of its own. */
    private val defaultImgSize = itemView.findViewById<ImageView>(R.id.img).layoutParams.let { it.width to it.height }

    override fun bind(data: OtherImgMessage) {
        val context = context
        // The gender argument is 2 when UserManager reports a male user and 1 otherwise.
        ImageLoadUtils.loadGenderAvatar(
            context,
            data.userMModel?.portrait,
            if (UserManager.instance.isMale()) 2 else 1,
            itemView.findViewById<PortraitView>(R.id.portraitView).portrait
        )
        // chatSubtitle comes from the base holder; null or empty hides the head background,
        // otherwise it is shown and loaded from that value.
        if (chatSubtitle.isNullOrEmpty()) {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(false)
        } else {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(true)
            ImageLoadUtils.loadImage(context, chatSubtitle, itemView.findViewById<PortraitView>(R.id.portraitView).getHeadBg())
        }
        // Removing the previous observer first keeps at most one observer per holder; otherwise a
        // reused holder would stack observers that each update it.
        if (::chatImTextObserve.isInitialized) {
            VideoChatState.stringLiveData.removeObserver(chatImTextObserve)
        }
        chatImTextObserve = Observer { updateIncomeText(this, it) }
        // observeForever is not tied to a lifecycle. The observer is removed on the next bind or
        // in updateIncomeText after the first value arrives.
        VideoChatState.stringLiveData.observeForever(chatImTextObserve)
        itemView.findViewById<TextView>(R.id.tv_income).clicks().subscribe {
            MoneyRuleDialog.show(context)
        }
        // The layout's own size is used unless both dimensions are nonzero.
        if(data.width!=0&& data.height!=0) {
            itemView.findViewById<ImageView>(R.id.img).layoutParams.width = data.width
            itemView.findViewById<ImageView>(R.id.img).layoutParams.height = data.height
        } else {
            itemView.findViewById<ImageView>(R.id.img).layoutParams.width = defaultImgSize.first
            itemView.findViewById<ImageView>(R.id.img).layoutParams.height = defaultImgSize.second
        }
        ImageLoadUtils.loadRoundedImage(
            context,
            data.img,
            12,
            itemView.findViewById<ImageView>(R.id.img),
            R.drawable.shape_place_holder
        )
        itemView.findViewById<PortraitView>(R.id.portraitView).clicks().subscribe {
            MessageJumper.jumpToHome(activity, data)
        }
        itemView.findViewById<ImageView>(R.id.img).setOnClickListener(OtherImgClickListener(this, data))
    }
    /**
     * Assigned on every bind and read by updateIncomeText to unregister itself; bind's
     * isInitialized check covers the first bind, when nothing was assigned yet.
     */
    lateinit var chatImTextObserve: Observer<String>
    companion object {
        // Shows the income once and stops listening for further updates
        private fun updateIncomeText(holder: OtherImgViewHolder, text: String) {
            val view = holder.itemView.findViewById<TextView>(R.id.tv_income)
            // A blank value hides the label; otherwise "25", for example, is shown as "+25".
            setViewGone(view, text.isBlank())
            holder.itemView.findViewById<TextView>(R.id.tv_income).text = "+$text"
            // Because bind assigns chatImTextObserve before observing, this removes the observer
            // that delivered the value, so each bind shows at most one value.
            VideoChatState.stringLiveData.removeObserver(holder.chatImTextObserve)

        }
    }
}
