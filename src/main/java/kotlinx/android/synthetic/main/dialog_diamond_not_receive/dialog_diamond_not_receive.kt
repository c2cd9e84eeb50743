/*
 * Gives a dialog typed access to its close button, top image, tip text, and go image and text as
 * Dialog extension properties. Each read calls Dialog.findViewById anew, and !! throws
 * NullPointerException if the id is absent from the dialog's content.
 */
package kotlinx.android.synthetic.main.dialog_diamond_not_receive

/*
 * The views of layout dialog_diamond_not_receive, looked up by id on the Dialog that shows it.
 */

val android.app.Dialog.iv_close: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(com.garnevio.xiangyue.R.id.iv_close)!!

val android.app.Dialog.iv_not_receive_top: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(com.garnevio.xiangyue.R.id.iv_not_receive_top)!!

val android.app.Dialog.tv_not_receive_tip: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tv_not_receive_tip)!!

val android.app.Dialog.iv_not_receive_go: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(com.garnevio.xiangyue.R.id.iv_not_receive_go)!!

val android.app.Dialog.tv_not_receive_go: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tv_not_receive_go)!!
