/*
 * Span rule for a three-column grid: with 7 rewards, positions 0 to 5 fill two rows and position 6
 * spans all 3 columns.
 */
package torvaria.view.dialog

import androidx.recyclerview.widget.GridLayoutManager

internal class SignRewardSpanSizeLookup(val dialog: SignRewardDialog) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // 最后一项占满一整行
        if (position == dialog.signListData.sign_tab.sign_reward_list!!.size - 1) {
            return 3
        }
        return 1
    }
}
