package com.garnevio.xiangyue.repository.data.user

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The user as the profile screens show it: [Info] is one user's page (the home page, the editor and the
 * registration form read it), [HomePageInfo] is a home page with whether it is the user's own.
 */
class GSUser {

    @Keep
    class Info(
        val id: Long = 0,
        val name: String? = null,
        val nickname: String? = null,
        val gender: Int = 0,
        val age: Int = 0,
        /** The avatar, and its full size. */
        val url: String = "",
        val bigUrl: String = "",
        val birthday: String? = null,
        val signature: String? = null,
        val height: String? = null,
        val monthlyIncome: String? = null,
        val education: String? = null,
        val position: String? = null,
        val work: String? = null,
        /** The 1-based index into the emotional states; 0 is unset. */
        val emotion: Int = 0,
        val photo: MutableList<String> = mutableListOf(),
        val label: List<Label> = emptyList(),
        /** The profile video, and the one shown while a video call waits. */
        val video: String? = null,
        val voice_video_url: String? = null,
        val video_recharge: Int = 0,
        val location: String? = null,
        /** The name the viewer gave this user. */
        val remark: String? = null,
        val nick_color: String? = null,
        /** 0 not liked, 1 liked, 2 liking each other. */
        val like_state: Int = 0,
        val isOnline: Boolean = false,
        val isCalling: Boolean = false,
        /** 3 when the real-person check has passed. */
        val isRealPersonCert: Int = 0,
        val status_icon: String? = null,
        val statusTxt: String? = null,
        val recharge_level: RechargeLevel? = null,
        /** Whether the viewer has put this user on the black list. */
        val blocked: Boolean? = null,
        val global_canceled: Boolean? = null,
        val global_blocked: Boolean? = null
    ) : Serializable

    @Keep
    class Label(val id: Long, val name: String?) : Serializable

    @Keep
    class RechargeLevel(val icon: String?) : Serializable

    @Keep
    class HomePageInfo(val isMe: Boolean, val userInfo: Info) : Serializable
}
