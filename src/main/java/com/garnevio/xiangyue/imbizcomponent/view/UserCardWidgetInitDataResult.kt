/*
 * load fetches user info for the uid passed to the constructor, not the widget's own uid, through
 * the widget's userApi.
 */
package com.garnevio.xiangyue.imbizcomponent.view

import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

class UserCardWidgetInitDataResult(private val widget: UserCardWidget,private val uid :Long) {
    suspend fun load(): GSBaseResponse<GSUserInfo> {
        return widget.userApi().getUserInfo(uid)
    }
}
