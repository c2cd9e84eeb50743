/*
 * Forwards a bind request's outcome to the view model's events: errors go to the message event,
 * and success goes to a bind-success event chosen by mode.
 */
package user.album.select

import user.sdk.model.BindListener
import net.gardanex.ErrorInfo

class UserEditCallback(val mode: Int, val viewModel: GSUserEditVMViewModel) : BindListener {
    override fun onError(errorInfo: ErrorInfo?) {
        // Error code 604 is additionally reported through its own event
        if (errorInfo?.errorCode == 604) {
            viewModel.errorCodeEvent().call(errorInfo?.errorCode)
        }
        // Runs for every error, including 604; a null errorInfo sends null.
        viewModel.errorMessageEvent().call(errorInfo?.errorMessage)
    }

    override fun onSuccess() {
        // Only mode 0 selects the primary event; any other value, such as 1 or -1, goes to
        // secondary.
        if (mode == 0) {
            viewModel.primaryBindSuccessEvent().call(true)
        } else {
            viewModel.secondaryBindSuccessEvent().call(true)
        }
    }

}
