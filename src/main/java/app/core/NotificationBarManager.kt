/*
 * Decides whether an incoming chat message deserves a floating top-bar popup, and shows it for a
 * configurable time. A remote boolean switch can disable it. It is also suppressed when the top
 * activity is picture selection, video chat, the same conversation or a resumed message home
 * screen. Only a fixed set of content types qualify. The shared scope field holds the running
 * countdown job, so only one popup runs at a time across activities.
 */
package app.core

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import app.dbcache.DbCache as ConfigCache
import app.im.entity.ConversationBase
import app.dalmelia.chat.fragment.MsgHomeFragment
import app.device.DensityUtil
import app.flow.ext.flowCountDown
import androidx.lifecycle.LifecycleOwner as C
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.MainActivity
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity
import com.garnevio.xiangyue.videochat.chat.MixVideoChatActivity
import com.blankj.utilcode.util.ActivityUtils as a_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

object NotificationBarManager {
    var scope: Job? = null
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    fun showNotificationBar(message: ConversationBase?) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, changeQuickRedirect, false, 11170, arrayOf<Class<*>?>(
                ConversationBase::class.java
            ), Void::class.java).isSupported
        ) {
            return
        }
        if (message != null){

                var openPush = true
                // Any parse failure of this setting counts as enabled, so a malformed value cannot
                // silence the bar.
                val notification_top_bar_key = ConfigCache.getString("notification_top_bar_key")
                if (!TextUtils.isEmpty(notification_top_bar_key)) {
                    openPush = try {
                        val cnl = BooleanTypeToken()
                        Gson().fromJson<Boolean>(notification_top_bar_key, cnl.type)
                    } catch (e: Exception) {
                        true
                    }
                }
                if(openPush==false){
                    return
                }
                // Each check below looks at the current foreground activity, where the popup would
                // cover what the user is doing.
                val topActivity = a_2.getTopActivity()
                val isInPicSelect = topActivity is PictureSelectorSupporterActivity
                val isSelectPicPop = topActivity is PictureSelectorTransparentActivity
                val isVideoChat = topActivity is MixVideoChatActivity
                var isSingleChat = false
                // This only matches when the chat fragment is ready and open on the same target id
                // as the message, so chats with other people still get a bar.
                if (topActivity is ImChatActivity) {
                    isSingleChat = topActivity.isFragmentReady
                    isSingleChat = if (isSingleChat) {
                        topActivity.fragment.targetInfo.targetId == message.targetId
                    } else {
                        false
                    }
                }
                var isHomeActive = false
                // The message home screen suppresses the bar only while that fragment is at least
                // RESUMED; a stopped fragment still allows it.
                if (topActivity is MainActivity) {
                    isHomeActive =
                        topActivity.supportFragmentManager.fragments.firstOrNull { it is MsgHomeFragment }?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true
                }
                if (isInPicSelect || isSelectPicPop || isVideoChat || isSingleChat || isHomeActive) {
                    return
                }
                val currentContentType = message.contentType
                // content types that get a top bar notice
                val tipTypeList = intArrayOf(
                    1,
                    2,
                    120,
                    121,
                    125
                )
                // Messages whose contentType is outside this list never get a popup.
                if (!tipTypeList.contains(currentContentType)) {
                    return
                }
                // A null top activity or one that is not a LifecycleOwner ends here, because the
                // popup needs its lifecycle scope.
                val lifecycleOwner = topActivity as? C ?: return
                val popupScope = lifecycleOwner.lifecycleScope
                popupScope.launchWhenStarted b@{
                    // While a previous countdown job is still active, the new message is dropped,
                    // not queued.
                    if (NotificationBarManager.scope?.isActive == true) {
                        return@b
                    }
                    val chatNotificationPopup = ChatNotificationPopup(topActivity, message)
                    val notificationBarShowTimeDefault: Int =
                        5
                    // An empty or unparsable gap setting falls back to 5, the same value as the
                    // default.
                    val im_tip_show_head_gap = ConfigCache.getString("im_tip_show_head_gap")
                    var openPush2 = notificationBarShowTimeDefault
                    if (!TextUtils.isEmpty(im_tip_show_head_gap)) {
                        openPush2 = try {
                            val cnl = IntegerTypeToken()
                            Gson().fromJson<Int>(im_tip_show_head_gap, cnl.type)
                        } catch (e: Exception) {
                            5
                        }
                    }
                    val time = openPush2
                    // The countdown is launched in this block's scope, so it is cancelled with the
                    // activity's lifecycle. For example, with time 5, an emission of 5 or more
                    // shows the popup and an emission of 2 or less dismisses it.
                    scope = flowCountDown(time, 1).onEach { leftTime ->
                            if (leftTime >= time) {
                                chatNotificationPopup.showAtLocation(
                                    topActivity.window.decorView,
                                    0,
                                    0,
                                    DensityUtil.dp2px(topActivity, 13.0f)
                                )
                            }
                            if (leftTime <= 2) {
                                chatNotificationPopup.dismiss()
                            }
                        }.onCompletion {
                            // Dismissing on completion also covers cancellation or a flow that
                            // ends before emitting 2 or less.
                            chatNotificationPopup.dismiss()
                        }.launchIn(this)
                }

        }
    }
}
