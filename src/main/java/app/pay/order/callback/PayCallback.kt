package app.pay.order.callback

import com.garnevio.xiangyue.repository.source.api.PayResultEntity

/**
 * 支付回调接口，用于监听不同支付阶段的结果
 */
interface PayCallback {
    /**
     * 支付弹窗显示回调
     */
    fun showPayDialog()

    /**
     * 支付结果回调
     * @param result 支付结果数据实体
     */
    fun onPayResult(result: PayResultEntity?)

    /**
     * 支付错误回调
     * @param code 错误码
     * @param errorMsg 错误信息
     */
    fun onPayError(code: Int, errorMsg: String)

    /**
     * 支付取消回调
     */
    fun onPayCancel()
}
