package app.finance.recharge

import androidx.appcompat.app.AppCompatActivity
import com.garnevio.xiangyue.repository.source.api.RspGetRechargeInfoEntity

/** The recharge dialog, as the video call and the pay callbacks name it. */
typealias RechargeDialog = ImRechargeDialog

/** The activity the dialog was opened over (a Dialog made with an activity is owned by it). */
val RechargeDialog.currentActivity: AppCompatActivity
    get() = ownerActivity as AppCompatActivity

/** The gold balance of the recharge info (its coin_num). */
internal val RspGetRechargeInfoEntity.balance: Int
    get() = coin_num
