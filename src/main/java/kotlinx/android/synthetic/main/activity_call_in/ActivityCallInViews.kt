// The views of layout activity_call_in, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_call_in

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.garnevio.xiangyue.R

val Activity.portraitView: ImageView get() = findViewById(R.id.portraitView)
val Activity.tvName: TextView get() = findViewById(R.id.tvName)
val Activity.tvHangup: TextView get() = findViewById(R.id.tvHangup)
val Activity.tvStartCall: TextView get() = findViewById(R.id.tvStartCall)
val Activity.iv_call_bg: ImageView get() = findViewById(R.id.iv_call_bg)
