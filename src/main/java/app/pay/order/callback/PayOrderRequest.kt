/*
 * Pairs an order id with a weak reference to its callback, so callers must expect get() to return
 * null once the callback is collected.
 */
package app.pay.order.callback

import java.lang.ref.WeakReference

/**
 * 支付订单请求对象，用于存储支付订单信息与回调引用
 * @param orderId 支付订单ID
 * @param callback 支付回调接口实例
 */
class PayOrderRequest(orderId: String, callback: PayCallback) {

    val orderId: String = orderId
    @get:JvmName("callbackRef")
    val callbackRef: WeakReference<PayCallback> = WeakReference(callback)

    fun getCallbackRef(): WeakReference<PayCallback> = callbackRef
}
