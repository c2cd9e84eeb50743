/*
 * A suspending block with a CoroutineScope receiver that fetches the long text for the stored
 * textKey through the fragment's gsUserApi. It returns the ApiResponse unchanged. The scope is
 * only handed to PatchProxy, and the request itself does not use it.
 */
package app.dalmelia.chat.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.repository.source.api.LongText as LongTextModel
import api.response.ApiResponse
import kotlinx.coroutines.CoroutineScope

class LongTextFetcher(
    private val fragment: ImChatFragment,
    private val textKey: String
) : suspend CoroutineScope.() -> ApiResponse<LongTextModel> {



    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }



    /**
     * Because this is a receiver lambda, the scope arrives as the first parameter of invoke.
     */
    override suspend fun invoke(scope: CoroutineScope): ApiResponse<LongTextModel> {
        val robustPatchedValue = PatchProxy.proxy(
            arrayOf(scope), this, changeQuickRedirect, false, 1394, arrayOf(
                CoroutineScope::class.java), Any::class.java)
        if (robustPatchedValue.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return robustPatchedValue.result as ApiResponse<LongTextModel>
        }
        return fragment.gsUserApi.fetchLongText(textKey)
    }
}
