// The views of layout activity_label_setting, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_label_setting

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.R

val Activity.include_iv_back: View get() = findViewById(R.id.include_iv_back)
val Activity.include_tv_title: TextView get() = findViewById(R.id.include_tv_title)
val Activity.rv_my_lable: RecyclerView get() = findViewById(R.id.rv_my_lable)
val Activity.rv_lable: RecyclerView get() = findViewById(R.id.rv_lable)
