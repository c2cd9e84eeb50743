/*
 * Feeds the bind-phone save-info result into the view model: success sets saveInfoLiveData to
 * true, and any result that reaches handleResult posts its error message to errorLiveData.
 */
package d.G.a.login.presenter

import com.garnevio.xiangyue.gslogincomponent.view.GSBindPhoneViewModel
import user.sdk.model.BindListener
import net.gardanex.ErrorInfo

class BindPhoneSaveInfoCallback(private val viewModel: GSBindPhoneViewModel) : BindListener {
    override fun onSuccess() {
        viewModel.saveInfoLiveData.value = true
    }

    override fun handleResult(error: ErrorInfo?) {
        //  errorCode为604时 将其赋值给ViewModel中的updateErrorLiveData
        if (error?.errorCode == 604) viewModel.updateErrorLiveData.value = error?.errorCode
        // This runs for every result, including code 604. When error is null, errorLiveData is set
        // to null. For 604, updateErrorLiveData is set first and errorLiveData second.
        viewModel.errorLiveData.value = error?.errorMessage
    }
}
