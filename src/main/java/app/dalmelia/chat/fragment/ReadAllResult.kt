/*
 * Wraps the fragment's userApi.readAll call in a suspend block; userApi is read only when the
 * block runs.
 */
package app.dalmelia.chat.fragment

import api.response.ApiResponse
import kotlinx.coroutines.CoroutineScope
import app.core.network.model.BaseResponse

fun readAllResult(fragmentMsgCenter: MsgCenterFragment): suspend CoroutineScope.() -> ApiResponse<BaseResponse> = {
    fragmentMsgCenter.userApi.readAll()
}
