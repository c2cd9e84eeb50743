/*
 * No-argument callback that picks a report path using a flag set when it is built. It either lets
 * the fragment report the user or opens the report activity for the chat target.
 */
package app.dalmelia.chat.fragment

import androidx.fragment.app.FragmentActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.imbizcomponent.activity.ImReportActivity

/** ImChatFragment 内的匿名回调类。 */
internal class ReportActionCallback(
    private val isReport: Boolean,
    private val fragment: ImChatFragment,
    private val act: FragmentActivity
) : Function0<Unit> {
    override fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1268, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // isReport is fixed at construction, so one instance always takes the same branch.
        if (isReport) {
            fragment.reportUser()
        } else {
            // Passes the current chat target id from the fragment, together with the constant 1.
            ImReportActivity.start(act, fragment.chatParams.targetId, 1)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
