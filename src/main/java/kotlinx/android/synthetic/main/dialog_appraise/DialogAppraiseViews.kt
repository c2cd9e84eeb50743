// The views of layout dialog_appraise, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.dialog_appraise

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.R

val Activity.iv_portrait: ImageView get() = findViewById(R.id.iv_portrait)
val Activity.tv_name: TextView get() = findViewById(R.id.tv_name)
val Activity.iv_close: ImageView get() = findViewById(R.id.iv_close)
val Activity.tv_confirm: TextView get() = findViewById(R.id.tv_confirm)
val Activity.rv_reason: RecyclerView get() = findViewById(R.id.rv_reason)
