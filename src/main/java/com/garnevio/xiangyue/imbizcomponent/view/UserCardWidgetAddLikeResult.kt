/*
 * Wraps one suspending call: load builds an AddAndRemoveFriend request from the widget's uid and
 * returns the addFriend response from the widget's userApi unchanged.
 */
package com.garnevio.xiangyue.imbizcomponent.view

import com.garnevio.xiangyue.repository.source.api.AddAndRemoveFriend
import com.garnevio.xiangyue.repository.source.api.LikeStateResult
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

class UserCardWidgetAddLikeResult(private val widget: UserCardWidget) {
    suspend fun load(): GSBaseResponse<LikeStateResult> {
        return widget.userApi().addFriend(AddAndRemoveFriend(widget.uid))
    }
}
