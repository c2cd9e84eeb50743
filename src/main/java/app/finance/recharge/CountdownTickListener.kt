/*
 * Every countdown tick re-runs the host dialog's face certification check.
 */
package app.finance.recharge

/**
 * 倒计时监听器，每次回调时触发宿主的检查
 * @property host 充值弹窗
 */
class CountdownTickListener(private val host: RechargeDialog) : CountdownTimer.CountdownListener {

    override fun onTick(millisUntilFinished: Long) {
        host.runFaceCertCheck()
    }
}
