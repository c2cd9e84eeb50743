/*
 * Gives any View getters for the seven views of this level item, each calling View.findViewById,
 * which searches that view and its descendants, on every read with no caching. The !! makes a read
 * throw NullPointerException when no view below the receiver has the id, for example when it is
 * called on a view that does not hold this layout.
 */
package kotlinx.android.synthetic.main.item_finance_recharge_level_view.view

/*
 * The views of layout item_finance_recharge_level_view, looked up by id on the level item that shows it.
 */

val android.view.View.imgPic: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(com.garnevio.xiangyue.R.id.imgPic)!!

val android.view.View.txtCoinCount: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.txtCoinCount)!!

val android.view.View.txtCoinCountDes: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.txtCoinCountDes)!!

val android.view.View.txtMoney: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.txtMoney)!!

val android.view.View.iv_activity_type: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(com.garnevio.xiangyue.R.id.iv_activity_type)!!

val android.view.View.tvTag: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvTag)!!

/**
 * The explicit type argument casts the found view, so the view with this id must be an ImageView
 * or a subclass.
 */
val android.view.View.iv_coupon: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(com.garnevio.xiangyue.R.id.iv_coupon)!!
