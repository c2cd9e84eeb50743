package app.redpacket.rain

import android.app.Dialog
import android.content.Context
import app.network.NetworkUtils
import com.garnevio.xiangyue.repository.source.api.RedPacketRainReward

object RewardDialogs {
    private val queue = mutableListOf<Dialog>()

    // Queues one dialog per reward; dismissing a dialog shows the next one in the queue.
    fun showRewards(context: Context, reward: RedPacketRainReward) {
        // Dialogs queued by an earlier call are dropped here and never shown.
        queue.clear()
        // Without network nothing is queued, so no dialog appears.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return
        }
        if (reward.melvitro.num.isNotEmpty()) {
            val dialog = MelvitroRewardDialog(context, reward.melvitro).apply {
                onDismissCallback = {
                    queue.nextOrNull()?.show()
                }
            }
            queue.add(dialog)
        }
        reward.props_list?.forEach { props ->
            val dialog = GiftBagRewardDialog(context, props).apply {
                dismissCallback = {
                    queue.nextOrNull()?.show()
                }
            }
            queue.add(dialog)
        }
        // Only the head is shown. Each dismiss pulls the next, so the melvitro dialog comes first,
        // then props in list order.
        queue.nextOrNull()?.show()
    }

    /**
     * Removes and returns the head. Null on an empty queue ends the chain.
     */
    private fun MutableList<Dialog>.nextOrNull(): Dialog? {
        if (isEmpty()) {
            return null
        }
        val next = get(0)
        removeAt(0)
        return next
    }
}
