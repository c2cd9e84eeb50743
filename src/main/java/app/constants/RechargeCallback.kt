/*
 * Connects payment events to RechargeActivity: it shows the activity's loading dialog when payment
 * starts and forwards each result, null included, to showPaySuccessStatic.
 */
package app.constants

import app.device.ToastUtils
import app.pay.order.callback.PayCallback
import com.garnevio.xiangyue.finance.RechargeActivity
import com.garnevio.xiangyue.repository.source.api.PayResultEntity

/**
 * Recharge Activity payment callback.
 */
class RechargeCallback(private val activity: RechargeActivity) : PayCallback {

    override fun showPayDialog() {
        RechargeActivity.peekLoadingDialog(activity).show()
    }

    override fun onPayResult(data: PayResultEntity?) {
        RechargeActivity.showPaySuccessStatic(activity, data)
    }

    override fun onPayError(code: Int, msg: String) {
        // On error the loading dialog closes and data is fetched again; only a non-blank message
        // is toasted.
        RechargeActivity.peekLoadingDialog(activity).dismiss()
        RechargeActivity.invokeFetchData(activity)
        if (!msg.isBlank()) {
            ToastUtils.show(msg)
        }
    }

    /**
     * Cancelling leaves the loading dialog and page data as they are.
     */
    override fun onPayCancel() {
    }
}
