/*
 * Shows a full-width popup for one incoming conversation, with an avatar, a nickname, a one-line
 * summary and a reply button. Construction inflates the layout, binds the user data, adds a
 * swipe-to-dismiss touch handler and wires the reply click. showAtLocation displays the popup only
 * while the host activity is alive and the popup is not already showing, and it posts a tracking
 * event for each display. Reply dismisses the popup and routes through openChat. For users who are
 * not female, openChat may show a dialog instead of the chat, depending on
 * VideoChatState.callStatus.
 */
package app.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.garnevio.xiangyue.R
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.track.code.NotificationBarReplyNum
import com.garnevio.xiangyue.commoncomponent.track.code.NotificationBarShowNum

import app.common.util.ImageLoadUtils
import app.event.EventPoster
import app.event.model.MatchEnterEvent
import app.event.model.SayHiEvent
import app.im.entity.ConversationBase
import app.jump.service.JumpService
import app.ui.dialog.AuthTipsDialog
import app.common.user.UserManager
import app.videochat.state.VideoChatState

import kotlin.math.abs

/**
 * Desc 消息通知弹框
 */
internal class ChatNotificationPopup(private val context: Activity, private val msg: ConversationBase) :
    PopupWindow(context) {


    /**
     * Koin resolves this lazily, on first use, so the container must hold a JumpService by the
     * time reply is tapped.
     */
    private val chatService: JumpService by org.koin.java.KoinJavaComponent.inject(JumpService::class.java)

    /**
     * The layout is inflated with no parent, so the root's size comes from the width and height
     * that init sets on the popup.
     */
    private val rootView: View = LayoutInflater
        .from(context)
        .inflate(R.layout.notification_bar_layout, null, false)

    /**
     * Each view is looked up in rootView only the first time it is read.
     */
    private val avatarView: ImageView by lazy { rootView.findViewById<ImageView>(R.id.user_head) }

    private val nameView: TextView by lazy { rootView.findViewById<TextView>(R.id.user_name) }

    private val descView: TextView by lazy { rootView.findViewById<TextView>(R.id.user_desc) }

    private val replyView: TextView by lazy { rootView.findViewById<TextView>(R.id.user_reply) }

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView = rootView
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.popwindow_anim_style

        // bindUserInfo reads the lazy views, which need rootView. Property initializers declared
        // above this block run first, so rootView is already inflated.
        bindUserInfo()
        bindTouchListener()
        // The popup is dismissed before navigation. The chat opens with the sender's uid and with
        // the nickname and portrait, each falling back to empty. The tracking event carries the
        // current user's uid as text.
        replyView.setOnClickListener {
            dismiss()
            openChat(
                context, ChatComeParams(
                    msg.userInfo.uid, 1,
                    msg.userInfo?.nick ?: "",
                    msg.userInfo?.portrait ?: ""
                )
            )
            EventPoster.post(NotificationBarReplyNum(UserManager.getInstance().uid.toString()))

        }
    }

    /**
     * These hold the coordinates of the current gesture and are written only by the touch
     * listener. They stay null until the first touch.
     */
    var downY: Float? = null
    var lastY: Float? = null
    var downX: Float? = null
    var lastX: Float? = null

    private fun bindUserInfo() {
        // Pass 2 when the current user is male, otherwise 1. With no user info, the portrait is
        // empty.
        ImageLoadUtils.loadGenderAvatar(
            context,
            msg.userInfo?.portrait ?: "",
            if (UserManager.getInstance().isMale) 2 else 1,
            avatarView
        )
        nameView.text = msg.userInfo.nick ?: ""

        // 按消息类型生成摘要
        val descInfo = when (msg.contentType) {
            1 -> msg.content.content
            2 -> "[图片]"
            120 -> "[礼物]"
            121 -> "[语音]"
            125 -> msg.content.content
            127 -> "[${msg.content}]"
            else -> ""
        }
        descView.text = descInfo
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindTouchListener() {
        rootView.setOnTouchListener { v, event ->

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {

                    downY = event.y
                    downX = event.x

                }
                MotionEvent.ACTION_MOVE -> {

                    lastX = event.x
                    lastY = event.y

                }

                MotionEvent.ACTION_UP -> {

                    lastX = event.x
                    lastY = event.y

                    // 纵向滑动距离大于横向时关闭弹框
                    if (abs(lastY!! - downY!!) > abs(lastX!! - downX!!))
                        dismiss()
                }

            }


            // Returning true consumes every touch that reaches the root, so no further handling
            // runs for those events.
            true
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // This guard stops a show on a dead activity and a second show while already visible. The
        // show-count event is posted only when the popup actually appears.
        if (com.blankj.utilcode.util.ActivityUtils.isActivityAlive(context) && !isShowing) {
            super.showAtLocation(parent, gravity, x, y)
            EventPoster.post(NotificationBarShowNum(UserManager.getInstance().uid.toString()))
        }

    }

    /**
     * Female users go straight to the chat. For others, status 2 shows the under-review dialog,
     * whose action opens "/user/say_hi_setting" and posts SayHiEvent. Statuses 1 and 4 show the
     * uncertified dialog, whose action starts authentication and posts MatchEnterEvent. Every
     * other status opens the chat.
     */
    private fun openChat(context: Context, params: ChatComeParams) {
        if (UserManager.getInstance().isFemale) {
            chatService.jumpToChat(context, params)
        } else {
            // 按通话状态决定是否先弹提示框
            when (VideoChatState.callStatus) {
                2 -> {
                    AuthTipsDialog.showUnderReview(context) {
                        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                            .build("/user/say_hi_setting")
                            .navigation(context)
                        EventPoster.post(SayHiEvent())
                    }
                }

                1, 4 -> {
                    AuthTipsDialog.showUncertified(context) {
                        // Authentication needs an Activity; with any other Context, the dialog
                        // action does nothing.
                        if (context is Activity) {
                            chatService
                                .jumpToAuthentication(context, false, null)
                            EventPoster.post(MatchEnterEvent())
                        }
                    }
                }

                else -> chatService.jumpToChat(context, params)
            }
        }
    }

}
