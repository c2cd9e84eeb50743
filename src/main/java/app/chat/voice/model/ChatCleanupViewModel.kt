/*
 * Declares a view model that keeps no state and does nothing when cleared.
 */
package app.chat.voice.model

import androidx.lifecycle.ViewModel
import com.meituan.robust.ChangeQuickRedirect

class ChatCleanupViewModel : ViewModel() {

    override fun onCleared() {}

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
