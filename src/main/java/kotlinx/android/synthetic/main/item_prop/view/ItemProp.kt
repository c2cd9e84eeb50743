// The views of layout item_prop, as the Kotlin synthetic imports name them (on the inflated view): each looks its view up by id.
package kotlinx.android.synthetic.main.item_prop.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garnevio.xiangyue.R

val View.iv_activity: ImageView get() = findViewById(R.id.iv_activity)
val View.tv_effective_time: TextView get() = findViewById(R.id.tv_effective_time)
val View.tv_confirm: TextView get() = findViewById(R.id.tv_confirm)
