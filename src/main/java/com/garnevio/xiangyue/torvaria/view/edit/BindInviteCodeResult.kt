/*
 * Sends the stored invite code to the bind endpoint of the view model's user API, returning its
 * response as is.
 */
package com.garnevio.xiangyue.torvaria.view.edit

import com.garnevio.xiangyue.repository.source.api.BindInviteCodeRequestBody
import com.garnevio.xiangyue.repository.source.api.InviteInfo
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

class BindInviteCodeResult(
    private val model: com.garnevio.xiangyue.torvaria.view.edit.GSUserEditVMViewModel,
    private val inviteCode: String
) {

    suspend operator fun invoke(): GSBaseResponse<InviteInfo> {
        val api = model.userApi
        // The code travels inside a request body object, not as a bare argument.
        return api.bindInviteCode(BindInviteCodeRequestBody(inviteCode))
    }
}
