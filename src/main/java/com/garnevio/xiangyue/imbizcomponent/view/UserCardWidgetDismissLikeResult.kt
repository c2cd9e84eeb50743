/*
 * load sends an AddAndRemoveFriend request for the widget's uid to removeFriend on the widget's
 * userApi and returns that response as is.
 */
package com.garnevio.xiangyue.imbizcomponent.view

import com.garnevio.xiangyue.repository.source.api.AddAndRemoveFriend
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import tech.fenmeria.network.model.BaseModel

class UserCardWidgetDismissLikeResult(private val widget: UserCardWidget) {
    suspend fun load(): GSBaseResponse<BaseModel> {
        return widget.userApi().removeFriend(AddAndRemoveFriend(widget.uid))
    }
}
