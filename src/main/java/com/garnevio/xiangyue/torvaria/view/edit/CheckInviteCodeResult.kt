/*
 * Checks the stored invite code through the view model's user API and returns the response
 * unchanged.
 */
package com.garnevio.xiangyue.torvaria.view.edit

import com.garnevio.xiangyue.repository.source.api.InviteInfo
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

class CheckInviteCodeResult(
    private val model: com.garnevio.xiangyue.torvaria.view.edit.GSUserEditVMViewModel,
    private val inviteCode: String
) {

    suspend operator fun invoke(): GSBaseResponse<InviteInfo> {
        val api = model.userApi
        // The code is passed bare here, with no request body wrapped around it.
        return api.checkInviteCode(inviteCode)
    }
}
