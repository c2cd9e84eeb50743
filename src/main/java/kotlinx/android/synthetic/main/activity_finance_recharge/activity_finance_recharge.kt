/*
 * Gives the recharge screen typed access to its views as Activity extension properties: the title
 * bar, the amount and give-away labels, a scrolling tip, a banner, the recharge item container,
 * the pay-type list, and the agreement, recharge and kefu texts. Every read runs a fresh
 * findViewById with no caching, and !! throws NullPointerException when the id is not in the
 * current content view.
 */
package kotlinx.android.synthetic.main.activity_finance_recharge

/*
 * The views of layout activity_finance_recharge, looked up by id on the Activity that shows it.
 */

val android.app.Activity.titleBar: com.garnevio.xiangyue.commoncomponent.widget.RmTitleBar
    get() = findViewById<com.garnevio.xiangyue.commoncomponent.widget.RmTitleBar>(com.garnevio.xiangyue.R.id.titleBar)!!

val android.app.Activity.tvAmount: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvAmount)!!

val android.app.Activity.tvGiveAway: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvGiveAway)!!

/**
 * tvGiveAwayTitle and ivGiveAwayTitle share a name stem but look up different ids, one a TextView
 * and one an ImageView.
 */
val android.app.Activity.tvGiveAwayTitle: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvGiveAwayTitle)!!

val android.app.Activity.ivGiveAwayTitle: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(com.garnevio.xiangyue.R.id.ivGiveAwayTitle)!!

/**
 * tip_bg is typed only as View, so other members need a cast.
 */
val android.app.Activity.tip_bg: android.view.View
    get() = findViewById<android.view.View>(com.garnevio.xiangyue.R.id.tip_bg)!!

/**
 * tv_video_tip is a ScrollTipView, not a TextView, despite its tv_ prefix.
 */
val android.app.Activity.tv_video_tip: com.garnevio.xiangyue.finance.view.ScrollTipView
    get() = findViewById<com.garnevio.xiangyue.finance.view.ScrollTipView>(com.garnevio.xiangyue.R.id.tv_video_tip)!!

val android.app.Activity.banner: com.garnevio.xiangyue.commoncomponent.widget.GaiaBannerLayout
    get() = findViewById<com.garnevio.xiangyue.commoncomponent.widget.GaiaBannerLayout>(com.garnevio.xiangyue.R.id.banner)!!

val android.app.Activity.rechargeItemContainer: com.garnevio.xiangyue.finance.view.RechargeItemContainerView
    get() = findViewById<com.garnevio.xiangyue.finance.view.RechargeItemContainerView>(com.garnevio.xiangyue.R.id.rechargeItemContainer)!!

/**
 * Nothing here sets an adapter or layout manager on rvPayType.
 */
val android.app.Activity.rvPayType: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(com.garnevio.xiangyue.R.id.rvPayType)!!

val android.app.Activity.tvPayTip: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvPayTip)!!

val android.app.Activity.tvAgreement: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvAgreement)!!

val android.app.Activity.tvDoRecharge: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvDoRecharge)!!

val android.app.Activity.tvPayKefu: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvPayKefu)!!
