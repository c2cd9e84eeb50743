/*
 * Fetches a protection token synchronously, logs it, stores it in the fragment's token holder,
 * then uploads it from a coroutine in the fragment's lifecycle scope.
 */
package app.dalmelia.chat.fragment

import androidx.lifecycle.lifecycleScope
import com.netease.htprotect.HTProtect
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.log.Logger2

internal class FetchWyTokenBlock(
    private val fragment: ImChatFragment,
) {


    operator fun invoke(): Job {
        val wyToken =
            HTProtect.getToken(3000, "YOUR_HTPROTECT_BUSINESS_ID").token
        Logger2.log("KK", "当前token=${wyToken}")
        fragment.ydTokenHolder().setYdToken(wyToken)
        // The returned Job lets callers cancel the upload, and the lifecycle scope also cancels it
        // when the fragment is destroyed.
        return fragment.lifecycleScope.launch(SilentExceptionHandler5(CoroutineExceptionHandler)) {
            WyTokenPostBlock(fragment, wyToken)()
        }
    }
}
