/*
 * Calls RechargeActivity.invokeBeforePay on each countdown callback, ignoring the value passed in.
 */
package app.constants

import com.garnevio.xiangyue.finance.RechargeActivity
import app.finance.recharge.RechargeRewardDialog

/**
 * 回调时通知充值页。
 */
class RechargeCompleteCallback(private val activity: RechargeActivity) : RechargeRewardDialog.CountdownCallback {

    override fun onCountdown(value: Long) {
        RechargeActivity.invokeBeforePay(activity)
    }
}
