/*
 * Handles a withdraw row click by asking the crystal fragment to fetch data for the row's
 * to_coin_num value.
 */
package app.finance.fragment

import app.event.EventPoster
import app.event.model.WithdrawSuccessEvent
import app.finance.adapter.WithdrawItemClickListener

class WithdrawClickHandler constructor(private val fragment: CrystalFragment) : WithdrawItemClickListener {
    /**
     * pos must index fragment.list, otherwise the lookup throws.
     */
    override fun onItemClick(pos: Int) {
        val item = fragment.list[pos]
        CrystalFragment.fetchItemData(fragment, item.to_coin_num)
        // Only a value that converts to 1 also posts a WithdrawSuccessEvent, and it is posted
        // right after fetchItemData returns.
        if (item.to_coin_num.toInt() == 1) {
            EventPoster.post(WithdrawSuccessEvent())
        }
    }
}
