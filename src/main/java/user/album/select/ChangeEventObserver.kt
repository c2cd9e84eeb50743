/*
 * Observer for the profile-completion activity: only the Int event 604 does anything, and only for
 * a logged-in account. In that case it collects the phone-info flow in the activity's lifecycle
 * scope, so collection stops with the activity.
 */
package user.album.select

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.common.util.AccountHelper
import app.login.fenronia.PhoneInfoProvider
import com.garnevio.xiangyue.torvaria.view.edit.GSPerfectUserVMActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ChangeEventObserver<T>(
    private val activity: GSPerfectUserVMActivity
) : Observer<T> {

    override fun onChanged(value: T) {
        // A value that is not an Int makes this cast throw; null matches no branch and is ignored.
        val event = value as Int?
        when (event) {
            604 -> {
                if (AccountHelper.isLoggedIn) {
                    PhoneInfoProvider.getPhoneInfo()
                        .catch { onSubscribeError(activity) }
                        .onEach { onSubscribeEach(activity) }
                        .launchIn(activity.lifecycleScope)
                }
            }
        }
    }
}
