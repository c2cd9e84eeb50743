/*
 * Delivers the bind-phone user-info fetch to the view model: success maps the response through
 * UserStateMapper into userInfoLiveData, and a failure posts only the error message to
 * errorLiveData.
 */
package d.G.a.login.presenter

import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import app.client.core.data.account.state.UserStateMapper
import com.garnevio.xiangyue.gslogincomponent.view.GSBindPhoneViewModel
import user.sdk.model.ListCallback
import net.gardanex.ErrorInfo

class BindPhoneUserInfoCallback(private val viewModel: GSBindPhoneViewModel) : ListCallback<UserInfo> {

    override fun onSuccess(response: UserInfo?) {
        // The response is declared nullable and is passed to the mapper unchecked, so the mapper
        // decides what a null response becomes.
        viewModel.userInfoLiveData.value = UserStateMapper.map(response)
    }

    override fun onFailure(nvwaError: ErrorInfo) {
        viewModel.errorLiveData.value = nvwaError.errorMessage
    }

}
