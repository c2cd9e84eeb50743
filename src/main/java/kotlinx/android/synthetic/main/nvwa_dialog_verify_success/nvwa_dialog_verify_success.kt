package kotlinx.android.synthetic.main.nvwa_dialog_verify_success

/*
 * The views of layout nvwa_dialog_verify_success, looked up by id on the Dialog that shows it.
 */

val android.app.Dialog.rootView: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(com.garnevio.xiangyue.R.id.rootView)!!

val android.app.Dialog.tvSuccessTips: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvSuccessTips)!!

val android.app.Dialog.tvConfirm: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvConfirm)!!
