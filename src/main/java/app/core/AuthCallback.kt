/*
 * Routes the session check to MainActivity: an invalid session or missing user info goes to
 * onAuthInvalid, otherwise the app is entered.
 */
package app.core

import app.common.user.UserManager
import com.garnevio.xiangyue.MainActivity
import user.sdk.model.SessionModel
import user.sdk.model.SessionModelCallback
import net.gardanex.ErrorInfo

class AuthCallback(val activity: MainActivity) : SessionModelCallback {
    override fun onSuccess(entity: SessionModel) {
        if (!entity.valid) {
            MainActivity.onAuthInvalid(activity)
        } else {
            UserManager.getInstance().userInfo ?: let {
                MainActivity.onAuthInvalid(activity)
                // The early return keeps enterApp from also running after onAuthInvalid.
                return
            }
            MainActivity.enterApp(activity)
        }
    }

    override fun onFailure(error: ErrorInfo) {
        // Only error code 604 counts as invalid auth; any other failure still enters the app.
        if (error.errorCode == 604) {
            MainActivity.onAuthInvalid(activity)
        } else {
            MainActivity.enterApp(activity)
        }
    }
}
