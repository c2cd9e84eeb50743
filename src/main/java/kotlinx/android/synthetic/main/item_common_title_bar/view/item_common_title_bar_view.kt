package kotlinx.android.synthetic.main.item_common_title_bar.view

/*
 * The views of layout item_common_title_bar, looked up by id on the title bar that shows it.
 */

val android.view.View.tvTitle: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvTitle)!!

val android.view.View.tvRightText: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tvRightText)!!

val android.view.View.imgBack: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(com.garnevio.xiangyue.R.id.imgBack)!!
