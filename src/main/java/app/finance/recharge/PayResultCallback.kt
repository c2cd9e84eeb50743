/*
 * Bridges payment callbacks to the recharge dialog. Starting a payment shows the loading dialog,
 * results go to the host's success display, and errors close loading, refetch data and toast the
 * message.
 */
package app.finance.recharge

import app.device.ToastUtils
import app.pay.order.callback.PayCallback
import com.garnevio.xiangyue.repository.source.api.PayResultEntity
import app.log.Logger2 as b_2

/**
 * 支付回调实现：处理支付流程的各阶段响应，驱动UI更新与错误处理
 * @property host 充值弹窗，提供当前 Activity、加载弹窗与 ViewModel
 */
class PayResultCallback(private val host: RechargeDialog) : PayCallback {

    override fun showPayDialog() {
        b_2.c("KK", "当前Activity:${host.currentActivity.javaClass.name}")
        // 当前页面不是 GSOpenGuardActivity 时才显示支付加载弹窗
        if (!host.currentActivity.javaClass.name.contains("GSOpenGuardActivity")) {
            host.loadingDialog?.show()
        }
    }

    override fun onPayResult(result: PayResultEntity?) {
        //支付结果交给宿主处理
        host.showPaySuccess(result)
    }

    override fun onPayError(code: Int, errorMsg: String) {
        //支付失败UI处理
        host.loadingDialog?.dismiss()
        host.viewModel?.fetchData()
        ToastUtils.show(errorMsg)
    }

    /**
     * Cancellation does nothing, so an open loading dialog stays open.
     */
    override fun onPayCancel() {
    }

}
