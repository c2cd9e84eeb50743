package app.finance.recharge

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import app.ui.dialog.BaseDialog
import com.garnevio.xiangyue.finance.R
import com.garnevio.xiangyue.repository.source.api.RechargeRewardData

/**
 * The reward offered with the chosen recharge level, shown when the user is about to leave the
 * recharge: taking it up hands on to [rewardListener] (the recharge's pay checks), the other button
 * closes the offer.
 */
class RechargeRewardDialog(
    activity: Activity,
    private val data: RechargeRewardData,
    private val rewardListener: CountdownTimer.CountdownListener
) : BaseDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recharge_reward)
        findViewById<TextView>(R.id.tvRewardDesc).text = data.desc ?: ""
        findViewById<TextView>(R.id.tvRewardConfirm).setOnClickListener {
            dismiss()
            rewardListener.onTick(0)
        }
        findViewById<TextView>(R.id.tvRewardCancel).setOnClickListener { dismiss() }
    }
}
