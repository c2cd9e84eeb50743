/*
 * Routes the unbind outcome into the bind-phone view model. Success sets codeLiveData to true, the
 * same flag the one-click callback sets, and a failure posts the error message.
 */
package d.G.a.login.presenter

import com.garnevio.xiangyue.gslogincomponent.view.GSBindPhoneViewModel
import user.sdk.model.callback.UnbindCallback
import net.gardanex.ErrorInfo

class BindPhoneSubmitCallback(private val viewModel: GSBindPhoneViewModel) : UnbindCallback {
    override fun onSuccess() {
        viewModel.codeLiveData.value = true
    }

    override fun handleResult(nvwaError: ErrorInfo) {
        viewModel.errorLiveData.value = nvwaError.errorMessage
    }

}
