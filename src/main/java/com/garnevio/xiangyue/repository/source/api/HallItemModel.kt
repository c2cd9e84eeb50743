package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile

/** A user of the hall: the profile, the online state, and [operate] 2 once the viewer said hello. */
@Keep
class HallItemModel(val userInfo: GSProfile?, val onlineInfo: OnlineInfo?, var operate: Int? = 0) {
    @Keep
    class OnlineInfo(val status_icon: String?, val statusTxt: String?)
}
