package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A recharge level: its gold, price, picture, activity tag and coupon, and whether it is chosen. */
@Keep
class RechargeItemModel(
    @SerializedName("charge_id") val chargeId: Long = 0,
    @SerializedName("gold_num") val goldNum: Int = 0,
    @SerializedName("money") val money: Float = 0f,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("activity_info") val activityInfo: ActivityInfo? = null,
    @SerializedName("coupon") val coupon: Coupon? = null,
    @SerializedName("selected") var selected: Boolean = false
) {
    /** The same flag as [selected]. */
    var isSelected: Boolean
        @JvmName("isSelectedFlag") get() = selected
        @JvmName("setSelectedFlag") set(value) {
            selected = value
        }

    /** The tag of a level on offer: type 1 is limited in time, any other a first recharge. */
    @Keep
    class ActivityInfo(val type: Int = 0, val text: String? = null)

    /** A coupon on the level: the price paid with it; id 0 is no coupon. */
    @Keep
    class Coupon(val id: Long = 0, val money: Float = 0f)
}
