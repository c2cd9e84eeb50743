/*
 * Confirm action for the exchange dialog: closes the dialog first, then starts the exchange of the
 * bound goods through the fragment.
 */
package app.finance.fragment

import android.app.Dialog
import com.garnevio.xiangyue.repository.source.api.IntegralGoodsItemModel

class IntegralExchangeDialogCallback constructor(private val fragment: ExchangeDiamondFragment, private val goodsModel: IntegralGoodsItemModel) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
        ExchangeDiamondFragment.exchange(fragment, goodsModel)
    }
}
