/*
 * Applies the chat partner's loaded profile and count changes to the ImChatFragment.
 * onUserInfoLoaded marks the card visible and binds the info, then stops early for a globally
 * cancelled or globally blocked user. Otherwise it updates online status, background, avatar
 * frame, intimacy, shield state and the blacklist prompt, and finally refreshes the background and
 * the message adapter.
 */
package app.dalmelia.chat.fragment

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnevio.xiangyue.commoncomponent.widget.CircleImageView
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.view.UserCardWidget
import d.app.core.base.utils.AppContext
import app.common.util.ImageLoadUtils
import app.device.StringUtils
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import app.ui.dialog.RmTipsDialog
import app.common.user.UserManager
import app.log.Logger2 as KKLog

/**
 * Every step writes into the fragment's current view. With no view (not yet created or already
 * destroyed), the view lookups give null and those steps are skipped.
 */
class UserCardCallback(private val fragment: ImChatFragment) : UserCardWidget.Callback {
    override fun onCountChanged(count: Int) {
        fragment.updateCount(count)
        // Reads fragment.count after updateCount, so the check sees the new value; a zero count
        // while logged out shows the not-logged-in state.
        if (fragment.count == 0 && !UserManager.getInstance().isLoggedIn) {
            fragment.showNotLoggedIn()
        }
    }

    override fun onUserInfoLoaded(userInfo: UserInfo) {

        // Set before logging, so the log line records true.
        fragment.isCardVisible = true

        KKLog.log("KK", "显示卡片:" + fragment.isCardVisible)

        // Bound before the early returns, so cancelled or blocked users still get their info
        // bound.
        fragment.bindUserInfo(userInfo)
        // 直接注销时自动关闭
        if (userInfo.global_canceled) {
            // Cancelled wins over blocked: a user with both flags only has the card closed, and
            // neither path reaches the adapter refresh at the end.
            fragment.closeCard()
            return
        }

        // 全局被拉黑
        if (userInfo.global_blocked) {
            fragment.setBlocked(userInfo.global_blocked)
            return
        }
        if (userInfo.online_info != null) {
            val onlinebean = userInfo.online_info
            // Status 0 hides the online block; any other value shows it. The icon is replaced only
            // when status_icon is non-empty, otherwise the previous image stays.
            if (onlinebean!!.status == 0) {
                fragment.view?.findViewById<ConstraintLayout>(R.id.cl_online)?.visibility =
                    View.GONE
            } else {
                fragment.view?.findViewById<ConstraintLayout>(R.id.cl_online)?.visibility =
                    View.VISIBLE
                if (!StringUtils.isEmpty(onlinebean.status_icon)) {
                    fragment.view?.findViewById<CircleImageView>(R.id.ivOnline)
                        ?.setImageUrl(onlinebean.status_icon)
                }
            }
        }
        // Without an im_bg the image is hidden and the root gets a flat color_ededed; with one,
        // the image is shown and loaded into it.
        if (userInfo.im_bg.isNullOrEmpty()) {
            fragment.view?.findViewById<ImageView>(R.id.iv_portraint_bg)?.visibility =
                View.GONE
            fragment.view?.findViewById<ConstraintLayout>(R.id.rootView)
                ?.setBackgroundColor(fragment.resources.getColor(R.color.color_ededed))
        } else {
            fragment.view?.findViewById<ImageView>(R.id.iv_portraint_bg)?.visibility =
                View.VISIBLE
            ImageLoadUtils.loadImage(
                fragment.activity,
                userInfo.im_bg, fragment.view?.findViewById<ImageView>(R.id.iv_portraint_bg)
            )
        }

        //对方头像框
        if (userInfo.portrait_bg.isNullOrEmpty()) {
            fragment.view?.findViewById<PortraitView>(R.id.portraitViewOther)
                ?.setHeadBg(false)
        } else {
            fragment.view?.findViewById<PortraitView>(R.id.portraitViewOther)
                ?.setHeadBg(true)

            // Runs only if the frame view exists; it passes 1 when logged in and 2 otherwise, plus
            // the view's getHeadBg() result.
            fragment.view?.findViewById<PortraitView>(R.id.portraitViewOther)?.let { portraitView ->
                ImageLoadUtils.loadAvatar(
                    fragment.activity,
                    userInfo.portrait_bg, if (UserManager.getInstance().isLoggedIn) 1 else 2,
                    portraitView.getHeadBg()
                )
            }
        }


        // 亲密度
        if (userInfo.intimacy_info != null) {
            fragment.setIntimacyNum(userInfo.intimacy_info.num)
        }

        // 屏蔽状态
        if (userInfo.gsPeerWarnFuncVal != null) {
            val strShield = userInfo.gsPeerWarnFuncVal.status_shield
            // Any non-empty status_shield marks the chat shielded; an empty or null one leaves the
            // current state, since false is never passed here.
            if (!StringUtils.isEmpty(strShield)) {
                fragment.setShielded(true)
            }
        }
        // 本地黑名单
        if (userInfo.blocked) {
            // With no context the dialog is not created and setBlacklistDialog receives null.
            fragment.setBlacklistDialog(fragment.context.let {
                it?.let { context ->
                    RmTipsDialog.show(
                        context,
                        content = AppContext.getString(R.string.whether_to_remove_blacklist),
                        cancelText = AppContext.getString(R.string.dialog_cancel),
                        onCancel = { dialog ->
                            dialog.dismiss()
                            fragment.activity?.finish()
                        },
                        confirmText = AppContext.getString(R.string.dialog_confirm),
                        onConfirm = { _ ->
                            fragment.viewModel.unblockUser(fragment.chatParams.targetId)
                        }
                    )
                }?.apply {
                    // Back presses and outside taps cannot close it, so the user must pick: cancel
                    // dismisses and finishes the activity, while confirm asks the view model to
                    // unblock the chat target.
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                }
            })
        } else {
            fragment.showDefaultContent()
            fragment.hideBlockTip()
        }
        // Runs on every path that passed the early returns, with portrait_bg possibly null or
        // empty.
        fragment.updateBackground(userInfo.portrait_bg)
        fragment.adapter.notifyDataSetChanged()
    }
}
