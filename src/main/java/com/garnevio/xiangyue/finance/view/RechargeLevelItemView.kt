/*
 * Shows one recharge tier: the companion inflates the layout and casts it to this view, then
 * setData fills the child views from a RechargeItemModel. Each branch in setData sets visibility
 * explicitly, so reusing the view for another item leaves no tag or coupon icon from the previous
 * one.
 */
package com.garnevio.xiangyue.finance.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.util.ImageLoadUtils
import app.flow.ext.inflate2
import app.font.FontCache
import com.garnevio.xiangyue.finance.R
import com.garnevio.xiangyue.repository.source.api.RechargeItemModel
import kotlinx.android.synthetic.main.item_finance_recharge_level_view.view.*
import java.text.DecimalFormat

class RechargeLevelItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * The cast succeeds only if the layout's root element is this class; otherwise it throws
         * ClassCastException.
         */
        fun inflate(viewGroup: ViewGroup): RechargeLevelItemView =
            viewGroup.inflate2(R.layout.item_finance_recharge_level_view) as RechargeLevelItemView

        fun create(viewGroup: ViewGroup): RechargeLevelItemView = inflate(viewGroup)
    }


    @SuppressLint("SetTextI18n")
    fun setData(data: RechargeItemModel) {
        val plunder = FontCache.getInstance().loadDefaultTypeface(context.assets)
        txtCoinCount.setTypeface(plunder)
        txtCoinCount.text = "${data.goldNum}"
        txtCoinCountDes.setTypeface(plunder)
        ImageLoadUtils.loadImage(context, data.imageUrl, imgPic)
        // "0.###" drops trailing zeros and the two-digit cap rounds, e.g. 12.0 gives "12元" and
        // 6.456 gives "6.46元".
        val preciseFormat = DecimalFormat("0.###")
        preciseFormat.maximumFractionDigits = 2
        txtMoney.text = String.format("%s元", preciseFormat.format(data.money))
        // The tag and its icon need non-blank activity text; type 1 picks the limit-time image,
        // any other type the first-recharge one.
        if (data.activityInfo != null && !data.activityInfo?.text.isNullOrBlank()) {
            tvTag.visibility = View.VISIBLE
            iv_activity_type.visibility = View.VISIBLE
            iv_activity_type.setImageResource(if (data.activityInfo?.type == 1) R.drawable.limit_time else R.drawable.first_recharge)
            tvTag.text = data.activityInfo?.text
        } else {
            // INVISIBLE keeps the tag's space in the layout, unlike the coupon icon below, which
            // collapses with GONE.
            tvTag.visibility = View.INVISIBLE
            iv_activity_type.visibility = View.INVISIBLE
        }
        // A coupon whose id is 0 counts as no coupon.
        if (data.coupon != null && data.coupon?.id != 0L) {
            iv_coupon.visibility = View.VISIBLE
        } else {
            iv_coupon.visibility = View.GONE
        }
        isSelected = data.selected

    }
}
