/*
 * Turns a click on an integral goods row into a confirmation dialog; confirming it passes the
 * chosen goods to IntegralExchangeDialogCallback, which starts the exchange.
 */
package app.finance.fragment

import app.finance.adapter.IntegralItemClickListener
import app.ui.dialog.NoticeDialog

class IntegralClickHandler constructor(private val fragment: ExchangeDiamondFragment) : IntegralItemClickListener {
    override fun onItemClick(position: Int) {
        // position must index fragment.goodsList, or the lookup throws.
        val goodsModel = fragment.goodsList[position]
        // A cost of 100 and an exchange of 10 give "100积分兑换10金币".
        var content = "${goodsModel.coin_cost_num.toString()}积分兑换${goodsModel.coin_exchange_num.toString()}金币"
        NoticeDialog.createAndShow(fragment.requireContext(), "兑换提示", content, null, "兑换", IntegralExchangeDialogCallback(fragment, goodsModel))
    }
}
