/*
 * Turns one email-verification outcome into GSBindPhoneViewModel LiveData updates.
 */
package d.G.a.login.presenter

import com.garnevio.xiangyue.gslogincomponent.view.GSBindPhoneViewModel
import user.sdk.model.callback.EmailVerifyCallback
import net.gardanex.ErrorInfo

/**
 * Email verification success sets bindPhoneResultLiveData; failure posts the message to
 * errorLiveData.
 */
class BindPhoneSendCodeCallback(private val viewModel: GSBindPhoneViewModel) : EmailVerifyCallback {
    override fun onSuccess() {
        viewModel.bindPhoneResultLiveData.value = true
    }

    override fun handleResult(nvwaError: ErrorInfo) {
        // Only the message is kept and the error code is dropped; assigning value requires the
        // main thread.
        viewModel.errorLiveData.value = nvwaError.errorMessage
    }
}
