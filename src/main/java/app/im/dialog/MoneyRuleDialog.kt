/*
 * Fetches a rule text from GSUserApi by a fixed key and shows it in an RmTipsDialog once the
 * hosting FragmentActivity has started. The request runs on the IO dispatcher under an exception
 * handler, and the dialog appears only when the returned value is non-empty.
 */
package app.im.dialog

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.common.util.createExceptionHandler
import app.finance.GSUserApi
import app.ui.dialog.RmTipsDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MoneyRuleDialog(private val context: Context) {
    /**
     * Koin resolves this lazily on first access, which happens inside the IO block below.
     */
    private val userApi: GSUserApi by org.koin.java.KoinJavaComponent.inject(GSUserApi::class.java)

    companion object {
        fun show(context: Context) {
            MoneyRuleDialog(context).show()
        }
    }

    fun show() {
        // If the context does not resolve to a FragmentActivity, the safe calls skip everything
        // and no request is made.
        val activity = app.flow.getActivity(context) as? FragmentActivity
        activity?.lifecycleScope?.launchWhenStarted {
            launch(createExceptionHandler()) {
                val resp = withContext(Dispatchers.IO) {
                    userApi.getLongText("XIANGYUE_WALLET_CRYSTAL_RULE")
                }
                resp.data?.value?.let { value ->
                    if (value.isNotEmpty()) {
                        // Only the content, the button text and the click handler are given; the rest use their defaults
                        RmTipsDialog.show(activity, content = value, confirmText = "我知道了", onConfirm = {
                            it.dismiss()
                        })
                    }
                }
            }
        }
    }
}
