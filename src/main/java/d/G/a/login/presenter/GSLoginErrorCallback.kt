/*
 * Maps the user SDK's RemoveBindingCallback onto login view model state. A failure puts an error
 * Resource with the SDK's code and message into errorResult, and success sets loginSuccess.
 * handleResult goes through onFailure, so both failure entries share one redirect check.
 */
package d.G.a.login.presenter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.gslogincomponent.view.GSLoginVMViewModel
import app.net.result.Resource
import net.gardanex.ErrorInfo
import user.sdk.model.callback.RemoveBindingCallback

class GSLoginErrorCallback(private val viewModel: GSLoginVMViewModel) : RemoveBindingCallback {

    override fun onFailure(error: ErrorInfo) {
        if (PatchProxy.proxy(arrayOf(error), this, changeQuickRedirect, false, 6524, arrayOf<Class<*>>(ErrorInfo::class.java), Void::class.java).isSupported) {
            return
        }
        viewModel.errorResult.value = Resource.errorWithCode(error.errorCode, error.errorMessage, null)
    }

    /** The user SDK's failure report: the same as onFailure. */
    override fun handleResult(errorInfo: ErrorInfo) = onFailure(errorInfo)

    override fun onSuccess() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6523, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Only true is written here; this class never sets loginSuccess back to false.
        viewModel.loginSuccess.value = true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
