/*
 * Routes taps on square moment items to MicroBlogSquareFragment's view models and dialog helper,
 * which it reaches through the fragment's static accessors rather than holding any state of its
 * own. A like tap updates or inserts on the microblog view model, depending on the item's fav
 * flag. For a logged-in user, portrait and chat taps open the IM chat directly. Otherwise
 * VideoChatState.callStatus decides whether a dialog leads to authentication, to say-hi settings,
 * or straight to chat.
 */
package app.blog.picadapter

import android.app.Activity
import app.common.user.UserManager
import app.event.EventPoster
import app.event.model.MatchEnterEvent
import app.event.model.SayHiEvent
import app.ui.dialog.AuthTipsDialog
import app.user.blog.filter.SquareMicroblogAdapter
import app.videochat.state.VideoChatState
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.routerparam.PhotoListParams
import com.garnevio.xiangyue.repository.source.api.MicBlogItem

/**
 * Each path that uses requireActivity or requireContext throws IllegalStateException if the
 * fragment is not attached when the click arrives.
 */
class MomentItemActionHandler(private val fragment: MicroBlogSquareFragment)
    : SquareMicroblogAdapter.SquareMicroBlogClickListener {
    override fun onAgreeClick(item: MicBlogItem) {
        // When fav is true the item goes to updateMicroblog, and otherwise to insertMicroblog,
        // both keyed by userIdOf(fragment).
        if (item.user_moment_item.fav) {
            MicroBlogSquareFragment.microBlogViewModelOf(fragment)
                .updateMicroblog(MicroBlogSquareFragment.userIdOf(fragment), item.user_moment_item)
        } else {
            MicroBlogSquareFragment.microBlogViewModelOf(fragment)
                .insertMicroblog(MicroBlogSquareFragment.userIdOf(fragment), item.user_moment_item)
        }
    }

    override fun onPortraitClick(item: MicBlogItem) {
        if (UserManager.instance.isLogin()) {
            // The chat target is the moment's own uid, with a fixed 1 and two empty strings, the
            // same shape the fallback branch builds.
            var o = ChatComeParams(item.user_moment_item.uid, 1, "", "")
            MicroBlogSquareFragment.dialogHelperOf(fragment).jumpToImChat(fragment.requireActivity(), o)

        } else {
            // 状态 1、4 先认证，2 去打招呼设置，其余直接进入聊天
            val callStatus = VideoChatState.callStatus
            if (callStatus == 1 || callStatus == 4) {
                // Navigation and the MatchEnterEvent sit inside the lambda given to the dialog, so
                // they happen only when the dialog invokes it, not when the click arrives.
                AuthTipsDialog.showUncertified(fragment.requireContext()) {
                    MicroBlogSquareFragment.dialogHelperOf(fragment)
                        .jumpToAuthentication(fragment.requireActivity(), false, null)

                    EventPoster.post(MatchEnterEvent())
                }
            } else if (callStatus == 2) {
                AuthTipsDialog.showUnderReview(fragment.requireContext()) {
                    // The dialog here is built with requireContext, but navigation receives the
                    // nullable fragment.context.
                    ARouter.getInstance().build("/user/say_hi_setting")
                        .navigation(fragment.context)

                    EventPoster.post(SayHiEvent())
                }
            } else {
                var o = ChatComeParams(item.user_moment_item.uid, 1, "", "")
                MicroBlogSquareFragment.dialogHelperOf(fragment).jumpToImChat(fragment.requireActivity(), o)

            }
        }
    }

    /**
     * Branches the same way as onPortraitClick, but chat is opened by profile uid alone, without
     * ChatComeParams.
     */
    override fun onGotoChatClick(item: MicBlogItem) {
        if (UserManager.instance.isLogin()) {
            // Despite the comment above, ChatComeParams is still used, but the chat target is
            // item.profile.uid rather than user_moment_item.uid as in onPortraitClick.
            MicroBlogSquareFragment.dialogHelperOf(fragment).jumpToImChat(fragment.requireActivity(), ChatComeParams(item.profile.uid, 1, "", ""))
        } else {
            // 状态 1、4 先认证，2 去打招呼设置，其余直接进入聊天
            val callStatus = VideoChatState.callStatus
            if (callStatus == 1 || callStatus == 4) {
                AuthTipsDialog.showUncertified(fragment.requireContext()) {
                    MicroBlogSquareFragment.dialogHelperOf(fragment)
                        .jumpToAuthentication(fragment.requireActivity(), false, null)

                    EventPoster.post(MatchEnterEvent())
                }
            } else if (callStatus == 2) {
                AuthTipsDialog.showUnderReview(fragment.requireContext()) {
                    ARouter.getInstance().build("/user/say_hi_setting")
                        .navigation(fragment.context)

                    EventPoster.post(SayHiEvent())
                }
            } else {
                MicroBlogSquareFragment.dialogHelperOf(fragment).jumpToImChat(fragment.requireActivity(), ChatComeParams(item.profile.uid, 1, "", ""))
            }
        }
    }

    override fun onSayHelloClick(item: MicBlogItem) {
        // Unlike the chat paths, there is no login check here, and the uid is passed as a String.
        MicroBlogSquareFragment.mainViewModelOf(fragment).sayHello(item.user_moment_item.uid.toString())
    }

    override fun openPhotoList(activity: Activity, params: PhotoListParams) {
        // The safe call makes this a no-op when dialogHelperOf returns null, and the list opens on
        // the fragment's activity.
        MicroBlogSquareFragment.dialogHelperOf(fragment)?.jumpToPhotoList(fragment.requireActivity(),params)
    }
}
