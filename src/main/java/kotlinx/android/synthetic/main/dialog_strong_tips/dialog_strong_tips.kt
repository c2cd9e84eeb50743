package kotlinx.android.synthetic.main.dialog_strong_tips

/*
 * The views of layout dialog_strong_tips, looked up by id on the Dialog that shows it.
 */

val android.app.Dialog.tvTitle: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvTitle)!!

val android.app.Dialog.tvContent: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvContent)!!

val android.app.Dialog.tvNegative: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvNegative)!!

val android.app.Dialog.tvPositive: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvPositive)!!
