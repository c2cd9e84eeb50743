package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/**
 * The result of a payment as the server has it: the order, its state (0 waiting for payment,
 * 2 paid), the gold it gave and the balance after it.
 */
@Keep
class PayResultEntity(
    val order_id: String? = null,
    @get:JvmName("orderState") val orderState: Int = 0,
    val num: Int = 0,
    val balance_detail: BalanceDetail = BalanceDetail()
) {
    fun getOrderState(): Int = orderState

    /** The balance after the payment: gold and gift gold. */
    @Keep
    class BalanceDetail(val coin_num: Int = 0, val gift_coin_num: Int = 0)
}
