package app.finance.fragment

import com.garnevio.xiangyue.repository.source.api.WithDrawGoodsItemModel

import app.event.EventPoster
import app.event.model.WithdrawSuccessEvent
import app.finance.adapter.WithdrawItemClickListener

class WithdrawClickHandler constructor(private val fragment: CrystalFragment) : WithdrawItemClickListener {
    /**
     * pos must index fragment.list and point at a WithDrawGoodsItemModel, otherwise the lookup or
     * the cast throws.
     */
    override fun onItemClick(pos: Int) {
        val item = fragment.list[pos] as WithDrawGoodsItemModel
        CrystalFragment.fetchItemData(fragment, item.to_coin_num)
        // The success event is posted only for a one-coin item, after fetchItemData has been
        // called.
        if (item.to_coin_num.toInt() == 1) {
            EventPoster.post(WithdrawSuccessEvent())
        }
    }
}
