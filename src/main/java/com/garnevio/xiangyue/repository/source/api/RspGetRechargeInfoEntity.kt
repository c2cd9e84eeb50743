package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The recharge levels on offer, with the pay manners and the balance: gold (coin_num) and gift gold.
 */
@Keep
class RspGetRechargeInfoEntity(
    val coin_num: Int = 0,
    val gift_coin_num: Int = 0,
    val gift_coin_explain: GiftCoinExplainModel? = null,
    @SerializedName("recharge_list") val rechargeList: List<RechargeItemModel>? = null,
    val default_position: Int? = null,
    val desc: String? = null,
    val wx_pay: String? = null,
    val wx_mini_id: String? = null,
    val manner_settings: MannerSetting = MannerSetting(emptyList(), "")
)
