/*
 * Lets a dialog reach its close image, mask, header image, nickname text and age text as Dialog
 * extension properties.
 */
package kotlinx.android.synthetic.main.dialog_exclue_image_box_layout

/*
 * The views of layout dialog_exclue_image_box_layout, looked up by id on the Dialog that shows it.
 */

val android.app.Dialog.imgClose: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(com.garnevio.xiangyue.R.id.imgClose)!!

/**
 * Every property here repeats findViewById on each read, and !! throws NullPointerException when
 * the dialog lacks the id.
 */
val android.app.Dialog.mask: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(com.garnevio.xiangyue.R.id.mask)!!

val android.app.Dialog.header: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(com.garnevio.xiangyue.R.id.header)!!

val android.app.Dialog.nick_name: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.nick_name)!!

val android.app.Dialog.user_age: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.user_age)!!
