/*
 * Forwards a one-click auth result into the bind-phone view model: success sets codeLiveData to
 * true, while an error posts only its message and drops the code.
 */
package d.G.a.login.presenter

import com.garnevio.xiangyue.gslogincomponent.view.GSBindPhoneViewModel
import lib.sdk.auth.callback.ShanyanCallback

class BindPhoneOneClickCallback(private val viewModel: GSBindPhoneViewModel) : ShanyanCallback {
    override fun onSuccess() {
        viewModel.codeLiveData.value = true
    }

    override fun handleError(code: Int, errorMsg: String) {
        viewModel.errorLiveData.value = errorMsg
    }
}
