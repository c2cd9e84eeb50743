package com.garnevio.xiangyue.torvaria.view.homepage

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile

// The homepage's names for the app's jumps (SGJumpService): each hands on to the jump that does it.

/** The header picture, full screen. */
fun SGJumpService.jumpToBigImage(activity: Activity, url: String, isMale: Boolean, isShowBack: Boolean) =
    jumpToPhotoView(activity, url, isMale, isShowBack)

/** The authentication page (the user must authenticate before chatting first). */
fun SGJumpService.jumpToAuth(activity: Activity, fromWithdraw: Boolean, callback: (() -> Unit)?) =
    jumpToAuthentication(activity, fromWithdraw, callback)

/** Opening a guard of the page's owner. */
fun SGJumpService.jumpToGuard(activity: Activity, peerUid: Long, nickName: String?, photo: String?, from: Int, requestCode: Int) =
    jumpToOpenGuard(activity, peerUid, nickName ?: "", photo ?: "", from, requestCode)

/** A video call to the page's owner. */
fun SGJumpService.jumpToVideoCall(activity: FragmentActivity, peerInfo: GSProfile, callFrom: Int, isInvisible: Boolean) =
    jumpToVideoCallPage(activity, peerInfo, callFrom, isInvisible = isInvisible)

/** The chat with the page's owner. */
fun SGJumpService.jumpToChat(activity: Activity, params: ChatComeParams) = jumpToImChat(activity, params)
