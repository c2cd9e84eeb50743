/*
 * Binds an incoming text chat row: the sender's avatar and optional head background, an income
 * label fed by VideoChatState's string LiveData, and a message bubble styled by guard status. Each
 * bind first removes the observer left by the previous bind, then registers a new one with
 * observeForever, so this holder never leaves more than one of its observers attached.
 */
package im.chat.item.view

import android.widget.TextView
import androidx.lifecycle.Observer
import app.event.EventPoster
import app.client.main.common.event.model.MoneyRuleEvent
import app.common.user.UserManager
import com.jakewharton.rxbinding3.view.clicks
import app.common.util.ImageLoadUtils
import app.videochat.state.VideoChatState
import app.im.chat.holder.ImChatItemHolder
import app.im.chat.text.TextMessageDefaultId
import app.im.dialog.MoneyRuleDialog
import app.im.route.MessageJumper
import util.ext.setViewGone
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.text.ItemOthersMsgModelView
import com.scwang.smart.refresh.layout.util.SmartUtil as c_2

class OtherTextMsgHolder(view: ItemOthersMsgModelView) : ImChatItemHolder<ItemOthersMsgModelView, TextMessageDefaultId>(view) {
    /**
     * lateinit so that the first bind can use isInitialized to tell there is no earlier observer
     * to remove.
     */
    lateinit var chatImTextObserve: Observer<String>

    override fun bind(data: TextMessageDefaultId) {
        val avatar = data.userMModel?.portrait
        // The third argument is 2 when the current user is male and 1 otherwise; the avatar is
        // null when the message has no user model.
        ImageLoadUtils.loadGenderAvatar(
            context,
            avatar,
            if (UserManager.getInstance().isMale()) {
                2
            } else {
                1
            },
            itemView.findViewById<PortraitView>(R.id.portraitView).portrait
        )
        if (chatSubtitle.isNullOrEmpty()) {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(false)
        } else {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(true)
            ImageLoadUtils.loadImage(context, chatSubtitle, itemView.findViewById<PortraitView>(R.id.portraitView).headBg)
        }
        // shows the income once, then stops listening
        if (::chatImTextObserve.isInitialized) VideoChatState.getStringLiveData().removeObserver(chatImTextObserve)
        // A blank value hides tv_income; any other value is shown with a plus prefix, for example
        // "12" becomes "+12".
        chatImTextObserve = Observer { t ->
            itemView.findViewById<TextView>(R.id.tv_income).setViewGone(t.isBlank())
            itemView.findViewById<TextView>(R.id.tv_income).text = ("+$t")
            // observeForever has no lifecycle owner, so the observer is detached here or on the
            // next bind.
            VideoChatState.getStringLiveData().removeObserver(chatImTextObserve)
        }
        // If the LiveData already holds a value, observeForever delivers it at once, so the label
        // can be filled and the observer removed before bind returns.
        VideoChatState.getStringLiveData().observeForever(chatImTextObserve)

        itemView.findViewById<TextView>(R.id.tv_income).clicks().subscribe { MoneyRuleDialog.show(context); EventPoster.post(MoneyRuleEvent()) }
        itemView.findViewById<PortraitView>(R.id.portraitView).clicks().subscribe { MessageJumper.jumpToHome(activity, data) }
        itemView.findViewById<TextView>(R.id.tvContent).setOnTouchListener(SwallowTouchListener())
        itemView.findViewById<TextView>(R.id.tvContent).text = data.text
        // Both branches set background and padding, so a recycled row never keeps the other style;
        // guard bubbles pad 20/18/22/18 dp start/top/end/bottom, regular ones 15/8/11/10 dp.
        if (data.isGuard) {
            itemView.findViewById<TextView>(R.id.tvContent).setBackgroundResource(R.drawable.bg_other_guard)
            itemView.findViewById<TextView>(R.id.tvContent).setPaddingRelative(
                c_2.dp2px(20F),
                c_2.dp2px(18F),
                c_2.dp2px(22F),
                c_2.dp2px(18F)
            )
        } else {
            itemView.findViewById<TextView>(R.id.tvContent).setBackgroundResource(R.drawable.shape_other_chat_bg)
            itemView.findViewById<TextView>(R.id.tvContent).setPaddingRelative(
                c_2.dp2px(15F),
                c_2.dp2px(8F),
                c_2.dp2px(11F),
                c_2.dp2px(10F)
            )
        }
    }
}
