/*
 * Binds an image the user sent into a chat row and keeps its send state visible. bind loads the
 * avatar, head background and rounded picture, sizes the picture, wires the picture and portrait
 * clicks, and ends with updateSendStatus. bindPayloads reruns only updateSendStatus when the
 * payload marks a send-status change. Status 1 plays a loading animation and registers
 * attachStateChangeListener on the status view. Status 0 hides both, and any other value shows an
 * error view whose click resends through ResendClickListener and onResend.
 */
package app.chat.holder.image

import android.view.View
import android.widget.ImageView
import app.common.user.UserManager
import app.rx.view.RxViews
import app.common.util.ImageLoadUtils
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.img.MyImgMessage
import app.im.route.MessageJumper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.img.ItemMyImgModelView
import com.garnevio.xiangyue.imbizcomponent.view.ImMsgStatusView
import com.opensource.svgaplayer.SVGAParser as n_2

/**
 * 列表中我发送的图片类型
 *
 */
class MyImgHolder(
    view: ItemMyImgModelView,
    val onResend: (String, Long) -> Unit
) :
    ImChatItemHolder<ItemMyImgModelView, MyImgMessage>(view) {
    /** The picture's size in the layout, for a picture without a size of its own. */
    private val defaultImgSize = itemView.findViewById<ImageView>(R.id.img).layoutParams.let { it.width to it.height }

    /**
     * Added to the status view while a send is in progress and removed for status 0 or an error.
     * It starts as a NoopAttachListener, so add and remove always receive an instance. Removal
     * passes the current value, so the instance that was added must still be assigned when the
     * status later changes.
     */
    var attachStateChangeListener: View.OnAttachStateChangeListener = NoopAttachListener()
        set(value) {
            // When PatchProxy takes over the setter, the new value is not stored.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 2177,
                    arrayOf(View.OnAttachStateChangeListener::class.java), Void::class.java).isSupported) {
                return
            }
            field = value
        }

    override fun bind(data: MyImgMessage) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 2174,
                arrayOf(MyImgMessage::class.java), Void::class.java).isSupported) {
            return
        }
        val context = context
        // For the user's own avatar, the gender argument is 1 when the current user is male and 2
        // otherwise.
        ImageLoadUtils.loadGenderAvatar(
            context,
            data.userMModel?.portrait,
            if (UserManager.getInstance().isMale)  1 else 2 ,
            itemView.findViewById<PortraitView>(R.id.portraitView).portrait
        )
        // Here the head background follows chatTitle: null or empty turns it off; otherwise it is
        // turned on and loaded from chatTitle.
        if (chatTitle.isNullOrEmpty()) {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(false)
        } else {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(true)
            ImageLoadUtils.loadImage(
                context,
                chatTitle,
                itemView.findViewById<PortraitView>(R.id.portraitView).headBg
            )
        }
        // A zero width or height gives the layout's own size. For example, 0x300 gives both
        // dimensions of the layout.
        if (data.width != 0 && data.height != 0) {
            // The message's size is applied as given in layout pixels; for example, 400x300 makes
            // the picture 400 by 300.
            itemView.findViewById<ImageView>(R.id.img).layoutParams.width = data.width
            itemView.findViewById<ImageView>(R.id.img).layoutParams.height = data.height
        } else {
            itemView.findViewById<ImageView>(R.id.img).layoutParams.width = defaultImgSize.first
            itemView.findViewById<ImageView>(R.id.img).layoutParams.height = defaultImgSize.second
        }

        // Only a sending message, status 1, starts the loading animation, and that view becomes
        // visible only once decoding completes. Both branches load the same picture with corner
        // value 12 and the same placeholder.
        if (data.sendStatus == 1) {
            playLoadingAnimation("im_audio_loading.svga", itemView.findViewById<SVGAImageView>(R.id.svg_view))

            // 普通的圆角图片加载方法
            ImageLoadUtils.loadRoundedImage(
                context, data.img, 12,
                itemView.findViewById<ImageView>(R.id.img), R.drawable.shape_place_holder
            )
        } else {
            // Any other status hides the animation view before updateSendStatus sets up the status
            // view.
            itemView.findViewById<SVGAImageView>(R.id.svg_view).visibility = View.GONE
            // 普通的圆角图片加载方法
            ImageLoadUtils.loadRoundedImage(
                context, data.img, 12,
                itemView.findViewById<ImageView>(R.id.img), R.drawable.shape_place_holder
            )
        }

        //点击打开查看大图
        itemView.findViewById<ImageView>(R.id.img).setOnClickListener(MyImageClickListener(this, data))

        // A portrait tap goes to openProfile with this holder and the message given to this bind.
        RxViews.clicks(itemView.findViewById<PortraitView>(R.id.portraitView)).subscribe { openProfile(this, data, it) }

        // The status view is set here and again from bindPayloads, so both paths apply the same
        // rule.
        updateSendStatus(data)
    }

    /**
     * 更新消息发送状态
     *
     */
    private fun updateSendStatus(data: MyImgMessage) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 2178,
                arrayOf(MyImgMessage::class.java), Void::class.java).isSupported) {
            return
        }
        // 根据消息发送中 或 失败状态展示加载视图或错误视图
        when {
            // Sent: the status view is hidden but keeps its space (INVISIBLE), the animation view
            // is removed (GONE), and the in-progress listener is detached.
            data.sendStatus == 0 -> {
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.INVISIBLE
                itemView.findViewById<SVGAImageView>(R.id.svg_view).visibility = View.GONE
                itemView.findViewById<ImMsgStatusView>(R.id.statusView)
                    .removeOnAttachStateChangeListener(attachStateChangeListener)
            }
            // Sending: the status view stays invisible and the listener is attached. The animation
            // view is left as bind or SvgaPlayCallback set it, so a payload-only refresh to status
            // 1 starts no animation.
            data.sendStatus == 1 -> {
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.INVISIBLE
                itemView.findViewById<ImMsgStatusView>(R.id.statusView)
                    .addOnAttachStateChangeListener(attachStateChangeListener)
            }
            else -> {
                // Any other value, for example 2, is treated as failed: the error view is shown,
                // and clicking it resends through ResendClickListener.
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.VISIBLE
                itemView.findViewById<SVGAImageView>(R.id.svg_view).visibility = View.GONE
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).showError()
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).errorView.setOnClickListener(
                    ResendClickListener(
                        data,
                        this
                    )
                )
                // The listener is detached here too, so only a sending row keeps it.
                itemView.findViewById<ImMsgStatusView>(R.id.statusView)
                    .removeOnAttachStateChangeListener(attachStateChangeListener)
            }
        }
    }

    /**
     * 播放加载动画
     *
     */
    private fun playLoadingAnimation(name: String, svgaView: SVGAImageView) {
        if (PatchProxy.proxy(arrayOf(name, svgaView), this, changeQuickRedirect, false, 2175,
                arrayOf(String::class.java, SVGAImageView::class.java), Void::class.java).isSupported) {
            return
        }
        // Each call creates a new SVGAParser to decode the named asset. SvgaPlayCallback shows and
        // starts the view only on success.
        val loader = n_2(context)
        loader.decodeFromAssets(name, SvgaPlayCallback(svgaView))
    }

    override fun bindPayloads(data: MyImgMessage, payloads: MutableList<Any>) {
        if (PatchProxy.proxy(arrayOf(data, payloads), this, changeQuickRedirect, false, 2176,
                arrayOf(MyImgMessage::class.java, MutableList::class.java), Void::class.java).isSupported
        ) {
            return
        }
        // The base handling runs first; after it, only the first payload is checked.
        super.bindPayloads(data, payloads)
        // 检索发送状态更改的局部更改
        if (payloads[0] == "payload_send_status") {
            // Only the string payload_send_status triggers this refresh; the picture and avatar
            // are not reloaded.
            updateSendStatus(data)
        }
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Target of the portrait tap; it passes the holder's activity and the message to
         * MessageJumper.jumpToHome.
         */
        @JvmStatic
        fun openProfile(myImgHolder: MyImgHolder, data: MyImgMessage, it: Unit) {
            if (PatchProxy.proxy(arrayOf(myImgHolder, data, it), null, changeQuickRedirect, true, 2179,
                    arrayOf(MyImgHolder::class.java, MyImgMessage::class.java, Unit::class.java),
                    Void::class.java).isSupported
            ) {
                return
            }
            MessageJumper.jumpToHome(myImgHolder.activity, data)
        }
    }
}
