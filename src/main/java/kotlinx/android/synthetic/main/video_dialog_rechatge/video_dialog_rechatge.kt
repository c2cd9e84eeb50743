/*
 * Gives a Dialog getters for six views of its content, each calling Dialog.findViewById, which
 * searches the dialog's window, again on every read.
 */
package kotlinx.android.synthetic.main.video_dialog_rechatge

/*
 * The views of layout video_dialog_rechatge, looked up by id on the Dialog that shows it.
 */

val android.app.Dialog.view_blank_area: android.view.View
    get() = findViewById<android.view.View>(com.garnevio.xiangyue.R.id.view_blank_area)!!

/**
 * The !! makes a read throw NullPointerException when the dialog's window has no view with this
 * id, for example before its content view is set.
 */
val android.app.Dialog.tv_video_icon: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tv_video_icon)!!

/**
 * The view is found as RechargeItemContainerView, so the view with this id must be that class or a
 * subclass for the cast to hold.
 */
val android.app.Dialog.rechargeItemContainer: com.garnevio.xiangyue.finance.view.RechargeItemContainerView
    get() = findViewById<com.garnevio.xiangyue.finance.view.RechargeItemContainerView>(com.garnevio.xiangyue.R.id.rechargeItemContainer)!!

val android.app.Dialog.rvPayType: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(com.garnevio.xiangyue.R.id.rvPayType)!!

val android.app.Dialog.tvDoRecharge: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvDoRecharge)!!

val android.app.Dialog.tvPayKefu: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvPayKefu)!!
