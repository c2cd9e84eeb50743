/*
 * Feeds the result of a user-info request into the edit view model. On success the possibly null
 * user info goes through UserStateMapper into userState; on failure the error message goes into
 * errorState.
 */
package user.album.select

import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import app.client.core.data.account.state.UserStateMapper
import com.garnevio.xiangyue.torvaria.view.edit.GSUserEditVMViewModel
import net.gardanex.ErrorInfo
import user.sdk.model.ListCallback

class UserEditViewModelObserver(
    private val viewModel: GSUserEditVMViewModel
) : ListCallback<UserInfo> {

    override fun onSuccess(data: UserInfo?) {
        viewModel.userState.value = UserStateMapper.map(data)
    }

    override fun onFailure(nvwaError: ErrorInfo) {
        viewModel.errorState.value = nvwaError.errorMessage
    }
}
